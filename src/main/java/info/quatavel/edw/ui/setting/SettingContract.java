/*
 * Declares the callbacks the settings presenter needs beyond BaseView: switch state, cache size
 * text, a confirmation dialog and version text.
 */
package info.quatavel.edw.ui.setting;

import com.online.library.dialog.OnDialogClickListener;

import info.quatavel.edw.mvp.BaseView;

public interface SettingContract {
    interface SettingView extends BaseView {
        void setSwitchChecked(boolean open);
        void showCacheSize(String size);
        void showDialog(String message, OnDialogClickListener listener);
        void showVersion(String version);
    }
}
