/*
 * Pager adapter over a fixed list of ready-made PhotoViews. Each page is the list's own view: it
 * is added to the container when shown and removed when dropped, and the same view object also
 * serves as the page key.
 */
package info.quatavel.edw.ui.photo;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.online.library.util.Util;

import java.util.List;

import uk.co.senab.photoview.PhotoView;

/**
 * 大图浏览的ViewPager适配器
 */
public class PhotoPagerAdapter extends PagerAdapter {
    private List<PhotoView> pages;

    public PhotoPagerAdapter(List<PhotoView> pages) {
        this.pages = pages;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(pages.get(position));
        // The view itself is returned as the key, which is why isViewFromObject can compare by
        // identity.
        return pages.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((PhotoView) object);
    }

    @Override
    public int getCount() {
        // Zero pages when Util.isListEmpty reports the list empty, which leaves the pager blank.
        return Util.isListEmpty(pages) ? 0 : pages.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // 返回POSITION_NONE，使notifyDataSetChanged时页面被重建
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
