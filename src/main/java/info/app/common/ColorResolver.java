package info.app.common;

import androidx.core.content.ContextCompat;

import info.quatavel.edw.base.BaseApplication;

/**
 * The app's colours and string arrays for code that holds no Context.
 */
public final class ColorResolver {

    private ColorResolver() {
    }

    public static int getColor(int colorRes) {
        return ContextCompat.getColor(BaseApplication.getContext(), colorRes);
    }

    public static String[] getStringArray(int arrayRes) {
        return BaseApplication.getContext().getResources().getStringArray(arrayRes);
    }
}
