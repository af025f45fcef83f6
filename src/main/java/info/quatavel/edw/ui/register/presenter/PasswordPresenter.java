/*
 * Drives the password screen through PasswordContract.PasswordView. loadUserInfo fetches the
 * current user's info, shows the account and password, and caches the user record. changePassword
 * checks the two inputs, sends the stored old password along with them, and on success saves the
 * new password locally before telling the view. UserPreference is the state both paths share.
 */
package info.quatavel.edw.ui.register.presenter;

import android.content.Context;
import android.text.TextUtils;

import info.quatavel.edw.data.api.ApiCallback;
import info.quatavel.edw.data.api.ChatApi;
import info.quatavel.edw.data.model.ChangePassword;
import info.quatavel.edw.data.model.MyInfo;
import info.quatavel.edw.data.model.UserBase;
import info.quatavel.edw.data.model.UserDetail;
import info.quatavel.edw.data.preference.UserPreference;
import info.quatavel.edw.ui.register.contract.PasswordContract;

public class PasswordPresenter {
    private PasswordContract.PasswordView view;
    private Context context;

    public PasswordPresenter(PasswordContract.PasswordView view) {
        this.view = view;
        this.context = view.getContext();
    }

    /**
     * 获取用户信息
     */
    public void loadUserInfo() {
        ChatApi.getMyInfo(new ApiCallback<MyInfo>() {
            @Override
            public void onSuccess(MyInfo myInfo, boolean fromCache) {
                // Each step from MyInfo to UserDetail to UserBase is null-checked, so a missing
                // part or a failed request leaves the view unchanged and shows no message.
                if (myInfo != null) {
                    UserDetail userDetail = myInfo.getUserDetail();
                    if (userDetail != null) {
                        UserBase userBase = userDetail.getUserBase();
                        if (userBase != null) {
                            view.setAccount(userBase.getAccount());
                            view.setPassword(userBase.getPassword());
                            //设置本地缓存
                            UserPreference.saveUserInfo(userBase);
                        }
                    }
                }
            }

            @Override
            public void onFailure(String msg, boolean isApiError) {
            }
        });
    }

    /**
     * 修改密码
     */
    public void changePassword() {
        // The new password is checked first, so when both fields are empty only the new-password
        // message is shown.
        String newPwd = view.getNewPassword();
        if (!TextUtils.isEmpty(newPwd)) {
            String confirmPwd = view.getConfirmPassword();
            if (!TextUtils.isEmpty(confirmPwd)) {
                // The old password is read from UserPreference, not from the view, and the new and
                // confirm values are sent without being compared here.
                ChatApi.changePassword(UserPreference.getPassword(), newPwd, confirmPwd,
                        new ApiCallback<ChangePassword>() {
                            @Override
                            public void onSuccess(ChangePassword changePassword, boolean fromCache) {
                                // A null reply shows nothing. Otherwise the local password is
                                // updated before the view is notified, so later calls send the new
                                // password as the old one.
                                if (changePassword != null) {
                                    UserPreference.setPassword(newPwd);
                                    view.showMessage(changePassword.getMsg());
                                    view.onPasswordChanged();
                                }
                            }

                            @Override
                            public void onFailure(String msg, boolean isApiError) {
                                view.showMessage(msg);
                            }
                        });
            } else {
                view.showMessage("确认密码不能为空");
            }
        } else {
            view.showMessage("新密码不能为空");
        }
    }
}
