package com.online.library.permission;

/**
 * Receives permission check results; PermissionManager calls onGuaranteed and onFinished.
 */
public interface PermissionCallback {

    void onGuaranteed(String permission, int grantResult);

    void onDenied(String permission, int grantResult);

    void onClosed();

    void onFinished();
}
