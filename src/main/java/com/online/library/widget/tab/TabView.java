/*
 * Plain holder for one tab's label, its selected and unselected image resource ids, and its badge;
 * all fields are public and mutable.
 */
package com.online.library.widget.tab;

/**
 * TabLayout的一个Tab：文字、选中与未选中的图片、可选的徽章
 */
public class TabView {
    public String mTabLabel;
    public int mSelectedImgRes;
    public int mDefaultImgRes;
    public ItemBadge mItemBadge;

    public TabView(String tabLabel, int selectedImgRes, int defaultImgRes, ItemBadge itemBadge) {
        mTabLabel = tabLabel;
        mSelectedImgRes = selectedImgRes;
        mDefaultImgRes = defaultImgRes;
        mItemBadge = itemBadge;
    }
}
