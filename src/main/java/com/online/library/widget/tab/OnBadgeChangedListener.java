/*
 * Callbacks an ItemBadge fires from show and hide.
 */
package com.online.library.widget.tab;

public interface OnBadgeChangedListener {
    /**
     * 隐藏徽章
     */
    void onBadgeHidden(ItemBadge badge);

    /**
     * 显示徽章
     */
    void onBadgeShown(ItemBadge badge);
}
