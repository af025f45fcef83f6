/*
 * Horizontal tab bar that shows the queued TabViews as equal-width cells, each a FrameLayout
 * holding a label with an icon below it and an optional badge. Colors, text size and the default
 * position are read from XML attributes once, in the constructor. Tabs are queued with addTabView,
 * and nothing is drawn until initialize runs. initialize discards all children and rebuilds every
 * cell from the stored TabViews and mTabSelectedPos. Clicking a different cell stores its index,
 * rebuilds, then notifies the OnTabSelectedListener.
 */
package com.online.library.widget.tab;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.collection.SparseArrayCompat;

import com.online.library.R;
import com.online.library.util.DeviceUtil;

public class TabLayout extends LinearLayout {
    //整个TabLayout的背景色
    private int mBgColor;
    //TabItem在未选中时的字体颜色
    private int mTabTextColor;
    //TabItem在选中时的字体颜色
    private int mTabSelectedTextColor;
    //第三个TabItem在选中时的字体颜色
    private int mTabShowSelectedTextColor;
    //TabItem的字体大小
    private float mTabTextSize;
    //TabItem之间的间隔
    private int mTabPadding;
    //TabLayout初始化的时候需要选中的TabItem的位置
    private int mTabSelectedPos;
    //TabLayout被选中时监听器
    private OnTabSelectedListener mOnTabSelectedListener;
    //存放TabView的SparseArray
    private SparseArrayCompat<TabView> mTabViewArray;

    public TabLayout(Context context) {
        this(context, null);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Values come from the XML attributes, then from the theme via defStyleAttr; the array
        // must stay open until the last read, before recycle.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TabLayout, defStyleAttr, 0);
        mBgColor = typedArray.getColor(R.styleable.TabLayout_backgroundColor, Color.WHITE);

        mTabTextColor = typedArray.getColor(R.styleable.TabLayout_tabTextColor, 0xFFCCCCCC);
        mTabSelectedTextColor = typedArray.getColor(R.styleable.TabLayout_tabSelectTextColor, 0xFF000000);
        // Only the cell at index 2 uses this color when selected; its default is the library's
        // base_color resource.
        mTabShowSelectedTextColor = typedArray.getColor(R.styleable.TabLayout_tabShowSelectColor, getResources().getColor(R.color.base_color));



        // Without a tabTextSize attribute the tab text falls back to 14sp, a TextView's default.
        mTabTextSize = typedArray.getDimension(R.styleable.TabLayout_tabTextSize, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14f, getResources().getDisplayMetrics()));
        mTabPadding = (int) typedArray.getDimension(R.styleable.TabLayout_tabPadding, 0);
        // setFirstSelectedPosition can override this before initialize.
        mTabSelectedPos = typedArray.getInteger(R.styleable.TabLayout_tabDefaultPos, 0);
        typedArray.recycle();

        setOrientation(HORIZONTAL);
        // A color of 0, explicitly given, skips setBackgroundColor and leaves the existing
        // background unchanged.
        if (mBgColor != 0)
            setBackgroundColor(mBgColor);

    }

    /**
     * Each key is the size before insertion, so keys run 0, 1, 2 in call order; a null tab is
     * skipped and takes no key.
     */
    public TabLayout addTabView(TabView tabView) {
        if (mTabViewArray == null)
            mTabViewArray = new SparseArrayCompat<>();

        //采用SparseArray，以递增的key按顺序添加
        if (tabView != null)
            mTabViewArray.put(mTabViewArray.size(), tabView);

        return this;
    }

    /**
     * Only stored; it takes effect at the next initialize. A value that matches no index leaves
     * every cell in its unselected state.
     */
    public TabLayout setFirstSelectedPosition(int position) {
        mTabSelectedPos = position;
        return this;
    }

    /**
     * 初始化TabLayout，若TabLayout已存在则抹去原TabLayout重新绘制
     */
    public void initialize() {

        // Clicks call initialize again, so the old cells must go or each rebuild would append a
        // second row of cells.
        if (getChildCount() > 0)
            removeAllViews();

        // The array is created lazily in addTabView, so that method must have run at least once
        // before this.
        int len = mTabViewArray.size();
        for (int i = 0; i < len; i++) {
            // Lookup by key i works because addTabView keys run from 0 without gaps.
            TabView tabView = mTabViewArray.get(i);
            if (tabView != null) {
                final FrameLayout frameLayout = new FrameLayout(getContext());

                //单个TabItem由一个带底部图片的TextView组成
                final TextView textView = new TextView(getContext());

                if (i == 2) {
                    textView.setTextColor(i == mTabSelectedPos ? mTabShowSelectedTextColor : mTabTextColor);
                }else {
                    //设置字体颜色
                    textView.setTextColor(i == mTabSelectedPos ? mTabSelectedTextColor : mTabTextColor);
                }

                // getDimension already returned pixels, so the px unit avoids scaling the size a
                // second time.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTabTextSize);
                textView.setGravity(Gravity.CENTER);

                String tabName = tabView.mTabLabel;
                //无tabName时显示空文字
                if (TextUtils.isEmpty(tabName))
                    tabName = "";
                textView.setText(tabName);

                Drawable drawable = getResources().getDrawable(i == mTabSelectedPos ? tabView.mSelectedImgRes : tabView.mDefaultImgRes);
                // setCompoundDrawables does not size the drawable, so without these intrinsic
                // bounds the icon would draw at zero size.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                textView.setCompoundDrawables(null, null, null, drawable);
                // 5 is in raw pixels, the gap between the label and the icon.
                textView.setCompoundDrawablePadding(5);

                frameLayout.addView(textView);

                ItemBadge itemBadge = tabView.mItemBadge;
                //对于每一个TabItem，只添加了一个TextView用于挂载Badge
                if (itemBadge != null) {
                    final TextView tvBadge = new TextView(getContext());
                    tvBadge.setText(itemBadge.mBadgeText);
                    tvBadge.setTextColor(itemBadge.mBadgeColor);
                    // This overload treats mBadgeSize as sp, unlike the label, whose size is set
                    // in px.
                    tvBadge.setTextSize(itemBadge.mBadgeSize);
                    tvBadge.setGravity(Gravity.CENTER);
                    tvBadge.setBackgroundResource(R.drawable.shape_circle_red);
                    // mHidden carries a badge's hidden state across rebuilds, because the badge
                    // view is created anew each time.
                    tvBadge.setVisibility(itemBadge.mHidden ? View.GONE : View.VISIBLE);

                    FrameLayout.LayoutParams layoutParams =
                            //这里可以设置固定的宽高
                            new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);


                    //徽章的显示位置由gravity决定
                    layoutParams.gravity = itemBadge.mBadgeGravity;
                    //这里设置边距，注意防止窗体大小不足，可能无法显示
                    //dip2px用来将单位转换为像素
                    layoutParams.setMargins(0, 0, DeviceUtil.dip2px(getContext(), 20), DeviceUtil.dip2px(getContext(), 20));

                    // Each rebuild binds a new listener to the new tvBadge, replacing the one that
                    // pointed at the removed view.
                    frameLayout.addView(tvBadge, layoutParams);
                    //首次添加时不会用到Listener
                    itemBadge.setOnBadgeChangedListener(new OnBadgeChangedListener() {
                        // Re-reads the text, color and size, but not mBadgeGravity, so setGravity
                        // only shows after the next initialize; requestLayout lets the
                        // wrap_content badge resize.
                        @Override
                        public void onBadgeShown(ItemBadge badge) {
                            tvBadge.setVisibility(View.GONE);

                            tvBadge.setText(badge.mBadgeText);
                            tvBadge.setTextColor(badge.mBadgeColor);
                            tvBadge.setTextSize(badge.mBadgeSize);
                            tvBadge.setVisibility(View.VISIBLE);
                            requestLayout();
                        }

                        @Override
                        public void onBadgeHidden(ItemBadge badge) {
                            tvBadge.setVisibility(View.GONE);
                            requestLayout();
                        }

                    });
                }

                //为实现记录当前选中位置和选择监听的功能
                frameLayout.setTag(i);
                frameLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tag is the loop index i set when the cell was built.
                        int selectdPos = (int) frameLayout.getTag();
                        // Clicking the cell that is already selected does nothing and fires no
                        // callback.
                        if (selectdPos != mTabSelectedPos) {
                            mTabSelectedPos = selectdPos;
                            // Rebuilds every cell, so the icon and text color show the new
                            // selection before the listener hears of it.
                            initialize();
                            if (mOnTabSelectedListener != null)
                                mOnTabSelectedListener.onTabSelected(mTabSelectedPos);
                        }
                    }

                });
                //采用权重实现对TabItem的均分布局
                addView(frameLayout,
                        new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
            }
        }
    }

    /**
     * A null is ignored, so once set, a listener can be replaced but not cleared.
     */
    public void setOnTabSelectedListener(OnTabSelectedListener onTabSelectedListener) {
        if (onTabSelectedListener != null)
            this.mOnTabSelectedListener = onTabSelectedListener;
    }

}
