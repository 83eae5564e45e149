/*
 * Gates RegisterActivity2's camera, fine-location and storage actions behind Android runtime
 * permissions, using PermissionUtils from the PermissionsDispatcher library. Each
 * WithPermissionCheck method runs its action at once when every permission in its group is already
 * held, and otherwise asks the system with that group's request code. The activity must forward
 * its onRequestPermissionsResult here. The group's action then reruns when every result is
 * granted; otherwise the group's Never callback runs if the system will no longer show a
 * rationale, or its Denied callback if it will.
 */
package com.pellelor.quyue.activity;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class RegisterActivity2PermissionsDispatcher {
    /**
     * The three request codes differ so onRequestPermissionsResult can tell which group a result
     * belongs to.
     */
    private static final int REQUEST_REQUESTCAMERAPER = 15;

    private static final int REQUEST_REQUESTLOCATIONPER = 16;

    private static final int REQUEST_REQUESTSTORAGE = 17;

    private static final String[] PERMISSION_REQUESTCAMERAPER = new String[] {"android.permission.CAMERA"};

    private static final String[] PERMISSION_REQUESTLOCATIONPER = new String[] {"android.permission.ACCESS_FINE_LOCATION"};

    /**
     * Storage counts as held only when both entries are granted, because each check covers the
     * whole array.
     */
    private static final String[] PERMISSION_REQUESTSTORAGE = new String[] {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    /**
     * Only static helpers, so instances are never needed.
     */
    private RegisterActivity2PermissionsDispatcher() {
    }

    /**
     * Called in place of target.requestCameraPer so the action only ever runs with the camera
     * permission held.
     */
    static void requestCameraPerWithPermissionCheck(RegisterActivity2 target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_REQUESTCAMERAPER)) {
            target.requestCameraPer();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_REQUESTCAMERAPER, REQUEST_REQUESTCAMERAPER);
        }
    }

    static void requestLocationPerWithPermissionCheck(RegisterActivity2 target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_REQUESTLOCATIONPER)) {
            target.requestLocationPer();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_REQUESTLOCATIONPER, REQUEST_REQUESTLOCATIONPER);
        }
    }

    static void requestStorageWithPermissionCheck(RegisterActivity2 target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_REQUESTSTORAGE)) {
            target.requestStorage();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_REQUESTSTORAGE, REQUEST_REQUESTSTORAGE);
        }
    }

    /**
     * requestCode selects the permission group; grantResults holds one result per permission in
     * that group's array.
     */
    static void onRequestPermissionsResult(RegisterActivity2 target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_REQUESTCAMERAPER:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.requestCameraPer();
                } else {
                    // The rationale check is false once the user has chosen not to be asked again,
                    // which routes to cameraNever; a plain denial leaves it true and routes to
                    // cameraDenied.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_REQUESTCAMERAPER)) {
                        target.cameraNever();
                    } else {
                        target.cameraDenied();
                    }
                }
                break;
            case REQUEST_REQUESTLOCATIONPER:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.requestLocationPer();
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_REQUESTLOCATIONPER)) {
                        target.locationNever();
                    } else {
                        target.locationDenied();
                    }
                }
                break;
            case REQUEST_REQUESTSTORAGE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.requestStorage();
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_REQUESTSTORAGE)) {
                        target.storageNever();
                    } else {
                        target.storageDenied();
                    }
                }
                break;
            // Unknown codes are ignored, so results for other requests the activity makes pass
            // through harmlessly.
            default:
                break;
        }
    }
}
