/*
 * Runs ActivityOther's onAudioNeed only once RECORD_AUDIO is granted: if the permission is already
 * held it calls onAudioNeed at once, otherwise it asks the system using request code 3. The
 * activity must pass its permission result to onRequestPermissionsResult, which calls onAudioNeed
 * on a grant, or onAudipNever on a denial the system will no longer explain.
 */
package com.pellelor.quyue.activity;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class ActivityOtherPermissionsDispatcher {
    private static final int REQUEST_ONAUDIONEED = 3;
    private static final String[] PERMISSION_ONAUDIONEED = new String[]{"android.permission.RECORD_AUDIO"};

    private ActivityOtherPermissionsDispatcher() {
    }

    static void onAudioNeedWithPermissionCheck(ActivityOther target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_ONAUDIONEED)) {
            target.onAudioNeed();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_ONAUDIONEED, REQUEST_ONAUDIONEED);
        }
    }

    static void onRequestPermissionsResult(ActivityOther target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_ONAUDIONEED:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.onAudioNeed();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_ONAUDIONEED)) {
                    target.onAudipNever();
                }
                break;
            default:
                break;
        }
    }
}
