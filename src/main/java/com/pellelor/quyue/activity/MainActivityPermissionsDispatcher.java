/*
 * Does the same permission check and result routing for MainActivity, using request code 14. The
 * different request code means results are matched only to their own activity's request. Once the
 * permissions are granted it calls requestPers, otherwise persNever or persDenied.
 */
package com.pellelor.quyue.activity;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class MainActivityPermissionsDispatcher {

  private static final int REQUEST_REQUESTPERS = 14;

  private static final String[] PERMISSION_REQUESTPERS = new String[]{"android.permission.READ_PHONE_STATE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

  private MainActivityPermissionsDispatcher() {
  }

  static void requestPersWithPermissionCheck(MainActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_REQUESTPERS)) {
      target.requestPers();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_REQUESTPERS, REQUEST_REQUESTPERS);
    }
  }

  static void onRequestPermissionsResult(MainActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_REQUESTPERS:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.requestPers();
        } else {
          // A false rationale flag after a denial means no further system dialog will appear, so
          // persNever is called instead of persDenied.
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_REQUESTPERS)) {
            target.persNever();
          } else {
            target.persDenied();
          }
        }
        break;
      default:
        break;
    }
  }
}
