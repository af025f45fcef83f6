/*
 * Collects permissions and expands the listed groups into single permissions without duplicates.
 * On request it checks each one and either answers the callback at once or sends the missing ones
 * to RequestPermissionActivity. The result lists are local to request and are filled by the
 * PermissionCallback registered before the launch; onFinished then chooses between onGranted and
 * onDenied. mCallback may stay null, in which case results are gathered but nobody is told.
 */
package com.online.library.util;

import android.Manifest;
import android.app.Activity;

import androidx.core.app.ActivityCompat;

import com.online.library.permission.PermissionCallback;
import com.online.library.permission.PermissionManager;
import com.online.library.permission.PermissionParcelable;
import com.online.library.permission.PermissonItem;
import com.online.library.permission.RequestPermissionActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 权限申请：PermissionUtils.permission(...).callback(...).request()；
 * 未授予的权限通过RequestPermissionActivity申请。需先调用Utils.init
 */
public final class PermissionUtils {
    /**
     * Keeps insertion order with no duplicates: asking for the STORAGE group plus
     * READ_EXTERNAL_STORAGE gives two entries, not three.
     */
    private final List<String> mPermissions = new ArrayList<>();
    private FullCallback mCallback;

    private PermissionUtils(String... permissions) {
        for (String permission : permissions) {
            for (String p : expandGroup(permission)) {
                if (!mPermissions.contains(p)) {
                    mPermissions.add(p);
                }
            }
        }
    }

    /**
     * 权限或权限组（Manifest.permission_group）
     */
    public static PermissionUtils permission(String... permissions) {
        return new PermissionUtils(permissions);
    }

    public PermissionUtils callback(FullCallback callback) {
        mCallback = callback;
        return this;
    }

    public void request() {
        final List<String> granted = new ArrayList<>();
        ArrayList<PermissonItem> items = new ArrayList<>();
        for (String permission : mPermissions) {
            // Permissions the app already holds count as granted and are never shown to the user.
            if (PermissionManager.checkPermission(Utils.getApp(), permission)) {
                granted.add(permission);
            } else {
                // The permission string is passed as both of the item's first two arguments.
                items.add(new PermissonItem(permission, permission, 0));
            }
        }
        // When every permission is already held, onGranted fires synchronously and no activity is
        // started.
        if (items.isEmpty()) {
            if (mCallback != null) {
                mCallback.onGranted(granted);
            }
            return;
        }
        final List<String> denied = new ArrayList<>();
        final List<String> deniedForever = new ArrayList<>();
        // Registered before the launch below. The lists it fills belong to this call, so results
        // from separate requests do not mix.
        RequestPermissionActivity.setCallBack(new PermissionCallback() {
            @Override
            public void onGuaranteed(String permission, int grantResult) {
                granted.add(permission);
            }

            @Override
            public void onDenied(String permission, int grantResult) {
                denied.add(permission);
                // Denied with "don't ask again": the system no longer offers a rationale.
                Activity top = ActivityUtils.getTopActivity();
                // If no rationale should be shown right after a denial, the denial is taken as
                // "don't ask again"; without a top activity the permission counts only as denied.
                if (top != null && !ActivityCompat.shouldShowRequestPermissionRationale(top, permission)) {
                    deniedForever.add(permission);
                }
            }

            @Override
            public void onClosed() {
                // Closing the screen counts every permission not yet granted as denied, so
                // onFinished reports onDenied unless all were granted.
                for (String permission : mPermissions) {
                    if (!granted.contains(permission)) {
                        denied.add(permission);
                    }
                }
                onFinished();
            }

            @Override
            public void onFinished() {
                if (mCallback == null) {
                    return;
                }
                // A single denial is enough to report onDenied, and the granted list is then not
                // passed on.
                if (denied.isEmpty()) {
                    mCallback.onGranted(granted);
                } else {
                    mCallback.onDenied(denied, deniedForever);
                }
            }
        });
        // Launched from the Application context, so LaunchHelper adds FLAG_ACTIVITY_NEW_TASK and
        // callers do not need an Activity.
        LaunchHelper.getInstance().launch(Utils.getApp(), RequestPermissionActivity.class,
                new PermissionParcelable(2, null, null, items));
    }

    private static List<String> expandGroup(String permission) {
        // Only these five groups are expanded; any other string, including a single permission,
        // passes through unchanged as a one-item list.
        switch (permission) {
            case Manifest.permission_group.CAMERA:
                return Arrays.asList(Manifest.permission.CAMERA);
            case Manifest.permission_group.MICROPHONE:
                return Arrays.asList(Manifest.permission.RECORD_AUDIO);
            case Manifest.permission_group.STORAGE:
                return Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            case Manifest.permission_group.LOCATION:
                return Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
            case Manifest.permission_group.PHONE:
                return Arrays.asList(Manifest.permission.READ_PHONE_STATE);
            default:
                return Arrays.asList(permission);
        }
    }

    public interface FullCallback {
        void onGranted(List<String> permissionsGranted);

        void onDenied(List<String> permissionsDenied, List<String> permissionsDeniedForever);
    }
}
