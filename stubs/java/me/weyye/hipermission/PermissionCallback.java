package me.weyye.hipermission;

/**
 * Stand-in for the HiPermission library (not served): how a request ends. onFinish when every
 * permission is granted, onClose when the dialog is closed or one is refused; onGuarantee and onDeny
 * for each permission asked.
 */
public interface PermissionCallback {

    void onClose();

    void onFinish();

    void onDeny(String permission, int position);

    void onGuarantee(String permission, int position);
}
