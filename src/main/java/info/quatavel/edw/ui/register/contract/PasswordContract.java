/*
 * Defines what the password presenter needs from its view: showing account and password, reading
 * the two inputs, and a change notification.
 */
package info.quatavel.edw.ui.register.contract;

import info.quatavel.edw.mvp.BaseView;

public interface PasswordContract {
    interface PasswordView extends BaseView {
        void setAccount(String account);

        void setPassword(String password);

        String getNewPassword();

        String getConfirmPassword();

        void onPasswordChanged();
    }
}
