package info.app.common;

import info.quatavel.edw.base.BaseApplication;

/**
 * The app's resources for code that holds no Context.
 */
public class ResHelper {

    public static String getString(int resId) {
        return BaseApplication.getContext().getString(resId);
    }
}
