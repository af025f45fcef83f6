package info.quatavel.edw.base.state;

import android.view.View;
import android.view.ViewGroup;

/**
 * Swaps a screen's content view for a state view (loading, empty, error) in the same place of
 * its parent, and puts the content back.
 */
public class StateViewHelper {

    private final View contentView;
    private View stateView;

    public StateViewHelper(View contentView) {
        this.contentView = contentView;
    }

    /**
     * Shows the given view where the content view stands; a state view already shown is replaced.
     */
    public void showStateView(View view) {
        ViewGroup parent = (ViewGroup) (stateView != null ? stateView : contentView).getParent();
        if (parent == null || view == null) {
            return;
        }
        View current = stateView != null ? stateView : contentView;
        int index = parent.indexOfChild(current);
        parent.removeView(current);
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        parent.addView(view, index, contentView.getLayoutParams());
        stateView = view;
    }

    /**
     * Puts the content view back in place of the state view.
     */
    public void hideStateView() {
        if (stateView == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) stateView.getParent();
        if (parent != null) {
            int index = parent.indexOfChild(stateView);
            parent.removeView(stateView);
            parent.addView(contentView, index, contentView.getLayoutParams());
        }
        stateView = null;
    }
}
