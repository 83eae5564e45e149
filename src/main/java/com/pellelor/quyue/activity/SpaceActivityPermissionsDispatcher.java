/*
 * Guards SpaceActivity's onNeeds behind the camera and audio-recording permissions: when both are
 * held it calls onNeeds at once, otherwise it asks for them with request code 18. The activity
 * must pass its permission results to onRequestPermissionsResult, which calls onNeeds after a full
 * grant.
 */
package com.pellelor.quyue.activity;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class SpaceActivityPermissionsDispatcher {

  private static final int REQUEST_ONNEEDS = 18;

  private static final String[] PERMISSION_ONNEEDS = new String[] {"android.permission.CAMERA", "android.permission.RECORD_AUDIO"};

  private SpaceActivityPermissionsDispatcher() {
  }

  static void onNeedsWithPermissionCheck(SpaceActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_ONNEEDS)) {
      target.onNeeds();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_ONNEEDS, REQUEST_ONNEEDS);
    }
  }

  static void onRequestPermissionsResult(SpaceActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_ONNEEDS:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.onNeeds();
        } else {
          // A refusal calls onNever only when no rationale should be shown; an ordinary refusal
          // does nothing.
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_ONNEEDS)) {
            target.onNever();
          }
        }
        break;
      default:
        break;
    }
  }
}
