package com.pellelor.quyue.activity;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class ClockInActPermissionsDispatcher {
  private static final int REQUEST_NEEDPERS = 10;

  private static final String[] PERMISSION_NEEDPERS = new String[] {"android.permission.CAMERA","android.permission.RECORD_AUDIO","android.permission.READ_EXTERNAL_STORAGE","android.permission.WRITE_EXTERNAL_STORAGE"};

  private ClockInActPermissionsDispatcher() {
  }

  static void needPersWithPermissionCheck(ClockInAct target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_NEEDPERS)) {
      target.needPers();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_NEEDPERS, REQUEST_NEEDPERS);
    }
  }

  static void onRequestPermissionsResult(ClockInAct target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_NEEDPERS:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.needPers();
      } else {
        if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDPERS)) {
          target.neverPers();
        } else {
          target.deniedPers();
        }
      }
      break;
      default:
      break;
    }
  }
}
