/*
 * Runs ActivitySummer's camera action behind a runtime permission check. If CAMERA is already
 * granted, onCameraNeed is called at once; otherwise a request is made with code 7. The result
 * handler acts only on that code, calling onCameraNeed on a grant.
 */
package com.pellelor.quyue.activity;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class ActivitySummerPermissionsDispatcher {
    private static final String[] PERMISSION_ONCAMERANEED = { "android.permission.CAMERA"};
    /**
     * Ties the request to its result: any other request code reaching onRequestPermissionsResult
     * is ignored.
     */
    private static final int REQUEST_ONCAMERANEED = 7;
    private ActivitySummerPermissionsDispatcher() {
    }

    static void onCameraNeedWithPermissionCheck(ActivitySummer target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_ONCAMERANEED)) {
            target.onCameraNeed();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_ONCAMERANEED, REQUEST_ONCAMERANEED);
        }
    }

    static void onRequestPermissionsResult(ActivitySummer target, int requestCode, int[] grantResults) {
        switch (requestCode) {
        case REQUEST_ONCAMERANEED:
            if (PermissionUtils.verifyPermissions(grantResults)) {
                target.onCameraNeed();
            } else {
                // On denial, onCameraNever runs only when the system would no longer show a
                // rationale, typically after "don't ask again". A plain denial does nothing.
                if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_ONCAMERANEED)) {
                    target.onCameraNever();
                }
            }
            break;
        default:
            break;
        }
    }
}
