/*
 * Connects BigPhotoActivity to its layout. The constructor finds big_photo_viewpager in source,
 * requires it to be a PhotoViewPager and stores it in mViewPager; unbind nulls that field and
 * throws if called twice.
 */
package info.quatavel.edw.ui.photo;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import info.quatavel.edw.R;

public class BigPhotoActivity_ViewBinding implements Unbinder {
  private BigPhotoActivity target;

  public BigPhotoActivity_ViewBinding(BigPhotoActivity target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.big_photo_viewpager, "field 'mViewPager'", PhotoViewPager.class);
  }

  @Override
  public void unbind() {
    BigPhotoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
  }
}
