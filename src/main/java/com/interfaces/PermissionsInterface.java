/*
 * Permission request callbacks; the denied one reports whether the denial is permanent.
 */
package com.interfaces;

/** Result of a runtime permission request. */
public interface PermissionsInterface {

    void onPermissionsGranted();

    void onPermissionsDenied(boolean isPermanentlyDenied);
}
