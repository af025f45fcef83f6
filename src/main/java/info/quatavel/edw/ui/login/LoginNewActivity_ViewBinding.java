/*
 * Connects the login screen's view fields to views found under the given root and routes the two
 * login clicks and the register click to onViewClicked. The constructor looks up each required
 * view by id, casts it where a typed field is set, and keeps the three clickable views so that
 * unbind can detach their listeners. Unbind may run only once: it nulls the target's fields and
 * listeners, and a second call throws IllegalStateException.
 */
package info.quatavel.edw.ui.login;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import info.quatavel.edw.R;

public class LoginNewActivity_ViewBinding implements Unbinder {
    private LoginNewActivity target;

    private View viewTvRegister;
    private View viewLoginWeixin;
    private View viewLoginPhone;

    public LoginNewActivity_ViewBinding(final LoginNewActivity target, View source) {
        this.target = target;

        // One reused local carries each clickable view through lookup, cast and listener setup.
        View view;
        target.mLlRoot = Utils.findRequiredViewAsType(source, R.id.login_root, "field 'mLlRoot'", FrameLayout.class);
        target.videoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", VideoView.class);
        target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.login_weixin, "field 'loginWeixin' and method 'onViewClicked'");
        target.loginWeixin = Utils.castView(view, R.id.login_weixin, "field 'loginWeixin'", LinearLayout.class);
        viewLoginWeixin = view;
        // Debouncing listeners drop a click that arrives while an earlier one is still pending,
        // which limits repeated login calls from quick taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.login_phone, "field 'loginPhone' and method 'onViewClicked'");
        target.loginPhone = Utils.castView(view, R.id.login_phone, "field 'loginPhone'", LinearLayout.class);
        viewLoginPhone = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The register view has no field on the target, so it is only looked up and kept for its
        // listener.
        view = Utils.findRequiredView(source, R.id.tv_register, "method 'onViewClicked'");
        viewTvRegister = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        LoginNewActivity target = this.target;
        // Reading the target into a local and clearing the member first makes a second unbind fail
        // at once instead of touching views that were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLlRoot = null;
        target.videoView = null;
        target.ivAvatar = null;
        target.loginWeixin = null;
        target.loginPhone = null;

        viewLoginWeixin.setOnClickListener(null);
        viewLoginWeixin = null;
        viewLoginPhone.setOnClickListener(null);
        viewLoginPhone = null;
        viewTvRegister.setOnClickListener(null);
        viewTvRegister = null;
    }

}
