/*
 * Routes ChatActivity's two permission-gated actions. Each WithPermissionCheck method calls the
 * target method at once if every listed permission is already granted; otherwise it asks the
 * system using that group's request code. ChatActivity must forward its permission result to
 * onRequestPermissionsResult. That method maps the code back to its group and calls the granted,
 * denied or never-ask-again handler.
 */
package com.pellelor.quyue.activity;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class ChatActivityPermissionsDispatcher {

  /**
   * Codes 8 and 9 tell the audio-only group from the camera-plus-audio group when results return.
   * Any other code is ignored.
   */
  private static final int REQUEST_ONNEEDAUDIOPER = 8;

  private static final String[] PERMISSION_ONNEEDAUDIOPER = {"android.permission.RECORD_AUDIO"};

  private static final int REQUEST_ONNEEDPERS = 9;

  private static final String[] PERMISSION_ONNEEDPERS = {"android.permission.CAMERA", "android.permission.RECORD_AUDIO"};

  private ChatActivityPermissionsDispatcher() {
  }

  static void onNeedPersWithPermissionCheck(ChatActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_ONNEEDPERS)) {
      target.onNeedPers();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_ONNEEDPERS, REQUEST_ONNEEDPERS);
    }
  }

  static void onNeedAudioPerWithPermissionCheck(ChatActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_ONNEEDAUDIOPER)) {
      target.onNeedAudioPer();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_ONNEEDAUDIOPER, REQUEST_ONNEEDAUDIOPER);
    }
  }

  static void onRequestPermissionsResult(ChatActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_ONNEEDAUDIOPER:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.onNeedAudioPer();
        } else {
          // If the permission was refused and no rationale should be shown, the user chose not to
          // be asked again. So the "never" handler runs instead of the "denied" one.
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_ONNEEDAUDIOPER)) {
            target.onNeverAudio();
          } else {
            target.onDeniedAudio();
          }
        }
        break;
      case REQUEST_ONNEEDPERS:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.onNeedPers();
        } else {
          // Same split for the camera and audio pair: onPersNever when asking again is blocked,
          // otherwise onPersDenied.
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_ONNEEDPERS)) {
            target.onPersNever();
          } else {
            target.onPersDenied();
          }
        }
        break;
      default:
        break;
    }
  }
}
