/*
 * Gates RECORD_AUDIO for ActivityEat with request code 2. onAudioNeedWithPermissionCheck runs
 * onAudioNeed if the permission is held, and otherwise requests it. The activity must forward its
 * result to onRequestPermissionsResult, which runs onAudioNeed on a grant.
 */
package com.pellelor.quyue.activity;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class ActivityEatPermissionsDispatcher {
  private static final int REQUEST_ONAUDIONEED = 2;

  private static final String[] PERMISSION_ONAUDIONEED = new String[] {"android.permission.RECORD_AUDIO"};

  private ActivityEatPermissionsDispatcher() {
  }

  static void onAudioNeedWithPermissionCheck(ActivityEat target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_ONAUDIONEED)) {
      target.onAudioNeed();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_ONAUDIONEED, REQUEST_ONAUDIONEED);
    }
  }

  static void onRequestPermissionsResult(ActivityEat target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_ONAUDIONEED:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.onAudioNeed();
        } else {
          // A denial with the rationale flag false calls onAudioNever as a permanent refusal. With
          // the flag true, nothing is called, and a later check asks again.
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
