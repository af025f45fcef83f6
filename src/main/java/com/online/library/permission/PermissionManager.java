/*
 * A process-wide singleton that collects runtime permissions plus a dialog title and description,
 * then checks them. The builder-style methods fill state on the one instance, and
 * checkMutiPermission or checkSinglePermission consume it. Permissions already granted are
 * reported at once through PermissionCallback. The rest are packed into a PermissionParcelable,
 * and RequestPermissionActivity is launched through LaunchHelper to ask for them. Title,
 * description and list stay on the instance between checks until they are replaced.
 */
package com.online.library.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.online.library.util.LaunchHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * @Description: android 封装了6.0权限机制。本类主要进行6.0权限校验，提供了单权限校验和多权限校验方案
 */
public class PermissionManager{

    /**
     * Always the application context, from getInstance, so the static instance keeps no Activity
     * alive.
     */
    private Context mContext;
    private static volatile PermissionManager sPermissionManager;
    private String mTitle;
    private String mDescription;
    /**
     * The multi check removes granted items from this list, and the single check replaces it. It
     * is handed to the parcelable by reference.
     */
    private List<PermissonItem> mPermissionList = new ArrayList<>();

    private PermissionManager(Context context) {
        this.mContext =context;
    }

    /**
     * Double-checked locking on the volatile field; only the first caller's context is used, and
     * later contexts are ignored.
     */
    public static PermissionManager getInstance(Context context) {
        if (sPermissionManager == null) {
            synchronized (PermissionManager.class) {
                if (sPermissionManager == null) {
                    sPermissionManager = new PermissionManager(context.getApplicationContext());
                }
            }
        }
        return sPermissionManager;
    }


    public PermissionManager title(String title) {
        mTitle = title;
        return this;
    }

    public PermissionManager description(String description) {
        mDescription = description;
        return this;
    }

    /**
     * The list is stored, not copied, so granted items that checkMutiPermission removes also
     * vanish from the caller's list.
     */
    public PermissionManager permissions(List<PermissonItem> permissionList) {
        this.mPermissionList = permissionList;
        if (permissionList == null) {
            mPermissionList = new ArrayList<>();
        }
        return this;
    }

    public PermissionManager addPermission(PermissonItem permissionItem) {
        if (mPermissionList == null) {
            mPermissionList = new ArrayList<>();
        }
        if (permissionItem == null) {
            throw new IllegalArgumentException("You cannot set a null PermissonItem to check.");
        }
        // Items match on the permission string only, so a later item for the same permission with
        // another name or icon is dropped and the first is kept.
        if (mPermissionList.size() > 0){
            boolean isNew = true;
            for (PermissonItem item: mPermissionList) {
                if (item.permission.equals(permissionItem.permission)) {
                    isNew = false;
                    break;
                }
            }
            if (isNew) {
                mPermissionList.add(permissionItem);
            }
        } else {
            mPermissionList.add(permissionItem);
        }
        return this;
    }

    /**
     * 判断单个权限是否授权
     */
    public static boolean checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public void checkMutiPermission(PermissionCallback callback) {
        //android 6.0 以下，不用动态请求权限
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            callback.onFinished();
            return;
        }

        // Granted permissions are reported and removed so the dialog lists only the ones still
        // missing.
        Iterator<PermissonItem> iterator = mPermissionList.listIterator();
        while (iterator.hasNext()) {
            PermissonItem item = iterator.next();
            if (checkPermission(mContext, item.permission)) {
                callback.onGuaranteed(item.permission, PackageManager.PERMISSION_GRANTED);
                iterator.remove();
            }
        }
        // Example: [CAMERA, STORAGE] with CAMERA granted reports onGuaranteed for CAMERA and
        // leaves [STORAGE], which goes to a type 2 dialog.
        if (mPermissionList.size() > 0) {
            // 2: 多权限请求
            showRequestDialog(callback, 2);
        } else {
            callback.onFinished();
        }
    }


    public void checkSinglePermission(String permissionName, PermissionCallback callback) {
        // On older Android, or when the permission is already granted, the else branch calls
        // onGuaranteed only, not onFinished, unlike checkMutiPermission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !PermissionManager.checkPermission(mContext, permissionName)) {
            // The stored list is replaced by this one permission. This also drops any list built
            // for an earlier multi-permission check.
            mPermissionList = new ArrayList<>();
            // The raw permission string doubles as the display name, and the icon resource is 0.
            mPermissionList.add(new PermissonItem(permissionName, permissionName, 0));
            // 1: 单权限请求
            showRequestDialog(callback, 1);
        } else {
            callback.onGuaranteed(permissionName, PackageManager.PERMISSION_GRANTED);
        }
    }

    /**
     * 授权对话框
     */
    private void showRequestDialog(PermissionCallback callback, int type) {
        // The callback goes through a static setter, because PermissionCallback is not Parcelable
        // and cannot travel in the parcel.
        RequestPermissionActivity.setCallBack(callback);
        PermissionParcelable parcelable = new PermissionParcelable();
        parcelable.type = type;
        parcelable.title = mTitle;
        parcelable.description = mDescription;
        parcelable.permissonList = mPermissionList;
        LaunchHelper.getInstance().launch(mContext, RequestPermissionActivity.class, parcelable);
    }
}
