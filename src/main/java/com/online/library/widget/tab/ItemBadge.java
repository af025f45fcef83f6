package com.online.library.widget.tab;

/**
 * 徽章实例
 *
 可修改显示在徽章上的文字

 可修改徽章上文字的颜色

 可设置文字大小

 可设置徽章的显示位置

 可设置隐藏徽章

 可随时修改徽章
 *
 */
public class ItemBadge {
    public String mBadgeText;
    public int mBadgeColor;
    public int mBadgeGravity;
    public int mBadgeSize;
    /**
     * Remembered so a rebuilt tab bar keeps the badge hidden.
     */
    public boolean mHidden;
    private OnBadgeChangedListener mOnBadgeChangedListener;

    /**
     * Color, size and gravity are fixed here; the text stays null until setText, and nothing on
     * screen changes until show is called.
     */
    public ItemBadge(int color, int textSize, int gravity) {
        mBadgeColor = color;
        mBadgeSize = textSize;
        mBadgeGravity = gravity;
    }

    /**
     * 显示文字
     */
    public ItemBadge setText(String text) {
        mBadgeText = text;
        return this;
    }

    /**
     * 文字颜色
     */
    public ItemBadge setTextColor(int color) {
        mBadgeColor = color;
        return this;
    }

    /**
     * 文字大小
     */
    public ItemBadge setTextSize(int textSize) {
        mBadgeSize = textSize;
        return this;
    }

    /**
     * 显示位置
     */
    public ItemBadge setGravity(int gravity) {
        mBadgeGravity = gravity;
        return this;
    }

    /**
     * Setters only store values. show and hide reach the view through the listener, which
     * TabLayout attaches in initialize, so before that both calls only record mHidden.
     */
    public ItemBadge show() {
        mHidden = false;
        if (mOnBadgeChangedListener != null)
            mOnBadgeChangedListener.onBadgeShown(this);
        return this;
    }

    public ItemBadge hide() {
        mHidden = true;
        if (mOnBadgeChangedListener != null)
            mOnBadgeChangedListener.onBadgeHidden(this);
        return this;
    }

    /**
     * A null listener is ignored, so a listener can be replaced but never cleared.
     */
    public void setOnBadgeChangedListener(OnBadgeChangedListener onBadgeChangedListener) {
        if (onBadgeChangedListener != null)
            this.mOnBadgeChangedListener = onBadgeChangedListener;
    }
}
