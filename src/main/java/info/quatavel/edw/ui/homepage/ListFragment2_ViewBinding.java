/*
 * Binds ListFragment2's four @BindView fields by looking each id up in the inflated root view and
 * assigning the typed result directly into the fragment's package-visible fields. unbind sets
 * those fields back to null.
 */
package info.quatavel.edw.ui.homepage;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import info.quatavel.edw.R;
import info.quatavel.edw.customload.SwipeFlingAdapterView;

public class ListFragment2_ViewBinding implements Unbinder {
    private ListFragment2 target;

    /**
     * findRequiredViewAsType throws if an id is missing or the view has another type; the quoted
     * field name is used in that message.
     */
    public ListFragment2_ViewBinding(ListFragment2 target, View source) {
        this.target = target;

        target.frame = Utils.findRequiredViewAsType(source, R.id.list_frament_frame, "field 'frame'", SwipeFlingAdapterView.class);
        target.ll_frame_item = Utils.findRequiredViewAsType(source, R.id.list_fragment_item_ll, "field 'll_frame_item'", LinearLayout.class);
        target.iv_big_say_hello = Utils.findRequiredViewAsType(source, R.id.list_fragment_iv_big_sayhello, "field 'iv_big_say_hello'", ImageView.class);
        target.iv_big_dislike = Utils.findRequiredViewAsType(source, R.id.list_fragment_iv_big_dislike, "field 'iv_big_dislike'", ImageView.class);
    }

    @Override
    public void unbind() {
        ListFragment2 target = this.target;
        // target is cleared before the fields, so calling unbind a second time throws instead of
        // doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.frame = null;
        target.ll_frame_item = null;
        target.iv_big_say_hello = null;
        target.iv_big_dislike = null;
    }
}
