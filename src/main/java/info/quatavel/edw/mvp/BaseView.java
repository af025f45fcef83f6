package info.quatavel.edw.mvp;

import android.content.Context;

/**
 * What every presenter needs of its screen.
 */
public interface BaseView {

    Context getContext();

    void showMessage(String message);
}
