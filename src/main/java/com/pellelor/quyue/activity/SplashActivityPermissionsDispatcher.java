/*
 * Guards SplashActivity's needsPer behind location, phone-state and external-storage write
 * permissions: if all three are held it runs needsPer directly, otherwise it requests them with
 * code 19. The activity must forward its permission results to onRequestPermissionsResult, which
 * reruns needsPer after a full grant.
 */
package com.pellelor.quyue.activity;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class SplashActivityPermissionsDispatcher {

  private static final int REQUEST_NEEDSPER = 19;

  private static final String[] PERMISSION_NEEDSPER = new String[] {"android.permission.ACCESS_FINE_LOCATION", "android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE"};

  private SplashActivityPermissionsDispatcher() {
  }

  static void needsPerWithPermissionCheck(SplashActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_NEEDSPER)) {
      target.needsPer();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_NEEDSPER, REQUEST_NEEDSPER);
    }
  }

  static void onRequestPermissionsResult(SplashActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_NEEDSPER:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.needsPer();
        } else {
          // A refusal with no rationale to show goes to onPerNever; one where the system would
          // still show a rationale goes to onPerDenied.
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDSPER)) {
            target.onPerNever();
          } else {
            target.onPerDenied();
          }
        }
        break;
      default:
        break;
    }
  }
}
