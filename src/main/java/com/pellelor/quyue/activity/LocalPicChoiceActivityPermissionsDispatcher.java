/*
 * Gates LocalPicChoiceActivity.onCameraNeed behind the camera permission. If the permission is
 * already held, it calls the method at once, and otherwise it requests it with code 12. The
 * activity passes the result back to onRequestPermissionsResult, which calls onCameraNeed,
 * onCameraNever or onCameraDenied.
 */
package com.pellelor.quyue.activity;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class LocalPicChoiceActivityPermissionsDispatcher {
  private static final int REQUEST_ONCAMERANEED = 12;

  private static final String[] PERMISSION_ONCAMERANEED = new String[] {"android.permission.CAMERA"};

  private LocalPicChoiceActivityPermissionsDispatcher() {
  }

  static void onCameraNeedWithPermissionCheck(LocalPicChoiceActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_ONCAMERANEED)) {
      target.onCameraNeed();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_ONCAMERANEED, REQUEST_ONCAMERANEED);
    }
  }

  static void onRequestPermissionsResult(LocalPicChoiceActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_ONCAMERANEED:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.onCameraNeed();
      } else {
        // A denial with no rationale to show, as after "don't ask again", goes to onCameraNever,
        // and any other denial goes to onCameraDenied.
        if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_ONCAMERANEED)) {
          target.onCameraNever();
        } else {
          target.onCameraDenied();
        }
      }
      break;
      default:
      break;
    }
  }
}
