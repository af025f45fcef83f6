package info.quatavel.edw.ui;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.online.library.util.LaunchHelper;

import java.util.ArrayList;
import java.util.List;

import info.quatavel.edw.R;
import info.quatavel.edw.data.preference.UserPreference;
import info.quatavel.edw.parcelable.ListParcelable;
import info.quatavel.edw.ui.login.LoginNewActivity;
import info.quatavel.edw.ui.register.newregist.NewRegistActivity;

/**
 * The launcher: a new install goes to quick register, a stored account to re-login. Opened
 * again with ListParcelable 1 (register asked for on the re-login screen) it goes to quick
 * register; with 99 (back from register or phone login) it closes, leaving the app.
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ListParcelable params = (ListParcelable) LaunchHelper.getInstance().getParcelableExtra(this);
        if (params != null && params.type == 99) {
            finish();
        } else if (params == null && !TextUtils.isEmpty(UserPreference.getAccount())) {
            LaunchHelper.getInstance().launchFinish(this, LoginNewActivity.class);
        } else {
            LaunchHelper.getInstance().launchFinish(this, NewRegistActivity.class);
        }
    }

    /**
     * The permissions of those given that the app does not hold.
     */
    public static List<String> getDeniedPermissions(Activity activity, String... permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }
}
