/*
 * Gates ActivityReleaseTravel's audio feature behind the RECORD_AUDIO runtime permission.
 * onAudioNeedWithPermissionCheck runs onAudioNeed at once if the permission is held, and otherwise
 * asks the system under request code 5. The activity must forward its permission result to
 * onRequestPermissionsResult, which resumes onAudioNeed when the permission is granted.
 */
package com.pellelor.quyue.activity;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class ActivityReleaseTravelPermissionsDispatcher {
    private static final int REQUEST_ONAUDIONEED = 5;

    private static final String[] PERMISSION_ONAUDIONEED = new String[]{"android.permission.RECORD_AUDIO"};

    private ActivityReleaseTravelPermissionsDispatcher() {
    }

    static void onAudioNeedWithPermissionCheck(ActivityReleaseTravel target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_ONAUDIONEED)) {
            target.onAudioNeed();
        } else {
            ActivityCompat.requestPermissions(target,  PERMISSION_ONAUDIONEED, REQUEST_ONAUDIONEED);
        }
    }

    static void onRequestPermissionsResult(ActivityReleaseTravel target, int requestCode, int[] grantResults) {
        // Only code 5 is acted on; results for the activity's other requests fall to default and
        // are ignored.
        switch (requestCode) {
            case REQUEST_ONAUDIONEED:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.onAudioNeed();
                } else {
                    // onAudioNever runs only when the system would no longer show a rationale,
                    // which follows a permanent denial.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_ONAUDIONEED)) {
                        target.onAudioNever();
                    }
                }
                break;
            default:
                break;
        }
    }
}
