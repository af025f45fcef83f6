/*
 * Reads its input from LaunchHelper as a PermissionParcelable and its callback from the static
 * sCallback, so setCallBack must run before the launch. A missing or empty permission list ends at
 * once with onFinished and no dialog. Every exit covered here, whether close, back, an interrupted
 * request or a completed one, goes through finishWith, which clears sCallback before reporting.
 * One launch therefore reports to its callback at most once, and each later launch needs
 * setCallBack again.
 */
package com.online.library.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.online.library.R;
import com.online.library.util.LaunchHelper;

/**
 * 列出要申请的权限，确认后向系统申请，逐个回调onGuaranteed/onDenied后回调onFinished；
 * 用户关闭时回调onClosed
 */
public class RequestPermissionActivity extends Activity {
    private static final int REQUEST_CODE_PERMISSION = 0x100;

    /**
     * The callback cannot go in the parcel, so PermissionManager hands it over here before the
     * launch.
     */
    private static PermissionCallback sCallback;

    private PermissionParcelable mParcelable;

    public static void setCallBack(PermissionCallback callback) {
        sCallback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Touching outside does not dismiss the screen, so the user leaves through close, back or
        // the permission result.
        setFinishOnTouchOutside(false);
        mParcelable = (PermissionParcelable) LaunchHelper.getInstance().getParcelableExtra(this);
        // With nothing to ask for, the screen ends as finished, not closed.
        if (mParcelable == null || mParcelable.permissonList == null || mParcelable.permissonList.isEmpty()) {
            finishWith(false);
            return;
        }
        setContentView(R.layout.activity_request_permission);
        // An empty title or description leaves the layout's own text in place.
        if (!TextUtils.isEmpty(mParcelable.title)) {
            ((TextView) findViewById(R.id.permission_title)).setText(mParcelable.title);
        }
        if (!TextUtils.isEmpty(mParcelable.description)) {
            ((TextView) findViewById(R.id.permission_description)).setText(mParcelable.description);
        }
        LinearLayout list = findViewById(R.id.permission_list);
        for (PermissonItem item : mParcelable.permissonList) {
            TextView tv = new TextView(this);
            tv.setText(item.permissionName);
            // An icon id of 0 means no icon; otherwise the icon is drawn above the name.
            if (item.permissionIconRes != 0) {
                tv.setCompoundDrawablesWithIntrinsicBounds(0, item.permissionIconRes, 0, 0);
            }
            // Width 0 with weight 1 gives every item an equal share of the row.
            list.addView(tv, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        }
        findViewById(R.id.permission_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWith(true);
            }
        });
        findViewById(R.id.permission_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Permissions are requested in list order, and the system returns their results in
                // that same order.
                String[] permissions = new String[mParcelable.permissonList.size()];
                for (int i = 0; i < permissions.length; i++) {
                    permissions[i] = mParcelable.permissonList.get(i).permission;
                }
                ActivityCompat.requestPermissions(RequestPermissionActivity.this, permissions, REQUEST_CODE_PERMISSION);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results that carry any other request code are ignored.
        if (requestCode != REQUEST_CODE_PERMISSION) {
            return;
        }
        // An empty result means the request was interrupted; it counts as closing.
        if (grantResults.length == 0) {
            finishWith(true);
            return;
        }
        // With no callback set, the results are dropped but the screen still finishes.
        if (sCallback != null) {
            // Loops over the permission names the system returns and reads the grant result at the
            // same index.
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    sCallback.onGuaranteed(permissions[i], grantResults[i]);
                } else {
                    sCallback.onDenied(permissions[i], grantResults[i]);
                }
            }
        }
        // Reached after every result is reported, whether granted or denied.
        finishWith(false);
    }

    @Override
    public void onBackPressed() {
        finishWith(true);
    }

    private void finishWith(boolean closed) {
        PermissionCallback callback = sCallback;
        // Dropped first, so the caller is told only once and not kept alive.
        sCallback = null;
        // finish only schedules the close, so the callback runs while the activity is still
        // finishing.
        finish();
        if (callback != null) {
            if (closed) {
                callback.onClosed();
            } else {
                callback.onFinished();
            }
        }
    }
}
