/*
 * Binds NewRegistActivity's views and clicks. The constructor looks up each required view in the
 * source, stores the four that the activity keeps as fields, and gives all seven a debouncing
 * click listener that forwards to newClick. Each clicked view is also kept here so unbind can
 * detach its listener. unbind works once: after it, target is null and a second call throws.
 */
package info.quatavel.edw.ui.register.newregist;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import info.quatavel.edw.R;
import info.app.common.WheelView;

public class NewRegistActivity_ViewBinding implements Unbinder {
    /**
     * Becomes null after unbind; the check in unbind relies on that.
     */
    private NewRegistActivity target;

    /**
     * These are kept only so unbind can remove the click listeners set on them.
     */
    private View viewSexMan;
    private View viewSexWoman;
    private View viewSure;
    private View viewBack;
    private View viewLogin;
    private View viewUserAgreement;
    private View viewPrivacyAgreement;

    public NewRegistActivity_ViewBinding(final NewRegistActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails on a missing or wrongly typed view instead of leaving the
        // field null; the string names the binding in that error.
        target.mWheelView = Utils.findRequiredViewAsType(source, R.id.rsv_ruler, "field 'mWheelView'", WheelView.class);
        view = Utils.findRequiredView(source, R.id.iv_sex_man, "field 'iv_sex_man' and method 'newClick'");
        target.iv_sex_man = Utils.castView(view, R.id.iv_sex_man, "", ImageView.class);
        viewSexMan = view;
        // ButterKnife's DebouncingOnClickListener filters rapid repeat taps, then passes the
        // clicked view to newClick, which switches on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.newClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.iv_sex_woman, "field 'iv_sex_woman' and method 'newClick'");
        target.iv_sex_woman = Utils.castView(view, R.id.iv_sex_woman, "field 'iv_sex_woman'", ImageView.class);
        viewSexWoman = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.newClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_new_regist_sure, "field 'btn_new_regist_sure' and method 'newClick'");
        target.btn_new_regist_sure = Utils.castView(view, R.id.btn_new_regist_sure, "field 'btn_new_regist_sure'", Button.class);
        viewSure = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.newClick(p0);
            }
        });

        // The back, login and agreement views have no field on the activity, so they are only
        // looked up and given a listener.
        view = Utils.findRequiredView(source, R.id.iv_new_regist_back, "method 'newClick'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.newClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_new_regist_login, "method 'newClick'");
        viewLogin = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.newClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_user_agreement, "method 'newClick'");
        viewUserAgreement = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.newClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_privacy_agreement, "method 'newClick'");
        viewPrivacyAgreement = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.newClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        NewRegistActivity target = this.target;
        // Reading and then clearing target first makes a second unbind throw instead of touching
        // the views twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls the activity's view fields so they stop referencing the view tree.
        target.mWheelView = null;
        target.iv_sex_man = null;
        target.iv_sex_woman = null;
        target.btn_new_regist_sure = null;

        // Removing each listener drops the anonymous listener's hold on the activity before the
        // view reference is cleared.
        viewSexMan.setOnClickListener(null);
        viewSexMan = null;
        viewSexWoman.setOnClickListener(null);
        viewSexWoman = null;
        viewSure.setOnClickListener(null);
        viewSure = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewLogin.setOnClickListener(null);
        viewLogin = null;
        viewUserAgreement.setOnClickListener(null);
        viewUserAgreement = null;
        viewPrivacyAgreement.setOnClickListener(null);
        viewPrivacyAgreement = null;
    }
}
