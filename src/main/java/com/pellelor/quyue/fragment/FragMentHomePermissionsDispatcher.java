/*
 * Runs the camera-and-audio permission flow for FragMentHome: needPersWithPermissionCheck calls
 * needPers at once when both are held, and otherwise requests them under code 11.
 * onRequestPermissionsResult then calls needPers if everything was granted, onNever when the
 * system will show no further rationale, and onPerDenied otherwise.
 */
package com.pellelor.quyue.fragment;

import permissions.dispatcher.PermissionUtils;

final class FragMentHomePermissionsDispatcher {
    private static final int REQUEST_NEEDPERS = 11;

    private static final String[] PERMISSION_NEEDPERS = new String[] {"android.permission.CAMERA", "android.permission.RECORD_AUDIO"};

    private FragMentHomePermissionsDispatcher() {
    }

    static void needPersWithPermissionCheck(FragMentHome target) {
        if(PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_NEEDPERS)) {
            target.needPers();
        } else {
            target.requestPermissions(PERMISSION_NEEDPERS, REQUEST_NEEDPERS);
        }
    }

    static void onRequestPermissionsResult(FragMentHome target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_NEEDPERS:
                if(PermissionUtils.verifyPermissions(grantResults)) {
                    target.needPers();
                } else if(!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDPERS)) {
                    target.onNever();
                } else {
                    target.onPerDenied();
                }
                break;
            default:
                break;
        }
    }
}
