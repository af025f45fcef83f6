/*
 * Full-screen viewer for a list of image URLs. handleParams keeps the BigPhotoParcelable, and
 * initView turns each non-empty URL into a zoomable PhotoView, loads the image into it and hands
 * those views to a PhotoPagerAdapter on the pager. The start page is the parcel's index moved down
 * by the empty URLs before it, and a tap on any photo closes the screen. The network and event
 * hooks are left empty.
 */
package info.quatavel.edw.ui.photo;

import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.online.library.image.ImageLoader;
import com.online.library.image.ImageLoaderUtil;
import com.online.library.net.NetUtil;
import com.online.library.util.Util;

import info.quatavel.edw.R;
import info.quatavel.edw.base.BaseFragmentActivity;
import info.app.common.AppUtils;
import info.quatavel.edw.parcelable.BigPhotoParcelable;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 大图查看
 */
public class BigPhotoActivity extends BaseFragmentActivity {
    /**
     * Pager with one PhotoView per non-empty URL; BigPhotoActivity_ViewBinding assigns it.
     */
    @BindView(R.id.big_photo_viewpager)
    PhotoViewPager mViewPager;
    private BigPhotoParcelable photoParcelable;


    @Override
    protected boolean isImmersionEnabled() {
        return true;
    }

    @Override
    protected boolean isEventBusEnabled() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_big_photo;
    }

    @Override
    protected View getStateView() {
        return null;
    }

    @Override
    protected void handleParams(Parcelable parcelable) {
        // A null parcel leaves photoParcelable null, so initView skips all setup; any other
        // Parcelable type throws ClassCastException here.
        photoParcelable = (BigPhotoParcelable) parcelable;
    }

    @Override
    protected void initView() {
        if (photoParcelable != null) {
            List<String> imgUrlList = photoParcelable.imgUrlList;
            if (!Util.isListEmpty(imgUrlList)) {
                List<PhotoView> pvList = new ArrayList<>();
                // Empty URLs are skipped, so pvList can be shorter than imgUrlList.
                for (String imgUrl : imgUrlList) {
                    if (!TextUtils.isEmpty(imgUrl)) {
                        PhotoView photoView = new PhotoView(context);
                        photoView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        photoView.setZoomable(true);
                        // The placeholder is also the error image, so a failed load looks the same
                        // as one still loading.
                        ImageLoader config = new ImageLoader.Builder().url(imgUrl).
                                placeHolder(AppUtils.getPlaceholder()).error(AppUtils.getPlaceholder()).imageView(photoView).build();
                        ImageLoaderUtil.getInstance().loadImage(this, config);
                        photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                            @Override
                            public void onViewTap(View view, float x, float y) {
                                // A single tap anywhere on a photo closes the viewer.
                                finish();
                            }
                        });
                        pvList.add(photoView);
                    }
                }

                mViewPager.setAdapter(new PhotoPagerAdapter(pvList)); //设置适配器
                mViewPager.setPageTransformer(false, new com.tmall.ultraviewpager.transformer.UltraDepthScaleTransformer()); //设置动画
                // index refers to imgUrlList, so the empty URLs dropped before it are taken off. No
                // smooth scroll on open.
                int current = photoParcelable.index;
                // Example: URLs [a, "", b, c] with index 2 have one empty entry before it, so
                // current becomes 1, the page built from b. The size bound keeps get() in range
                // when index is past the end of the list.
                for (int i = 0; i < photoParcelable.index && i < imgUrlList.size(); i++) {
                    if (TextUtils.isEmpty(imgUrlList.get(i))) {
                        current--;
                    }
                }
                mViewPager.setCurrentItem(current, false);
            }
        }
    }

    @Override
    protected void initData() {

    }


    @Override
    protected void initEvents() {

    }

    @Override
    protected void onNetChanged(NetUtil.NetType netType) {

    }

    @Override
    protected void onNetDisconnected() {

    }

}
