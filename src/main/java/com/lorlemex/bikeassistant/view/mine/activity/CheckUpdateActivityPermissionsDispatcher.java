/*
 * Gates CheckUpdateActivity.checkUpdate behind the storage write permission. checkUpdateWithCheck
 * runs it at once when the permission is held, or otherwise requests it under code 2.
 * onRequestPermissionsResult runs it when that request comes back granted.
 */
package com.lorlemex.bikeassistant.view.mine.activity;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class CheckUpdateActivityPermissionsDispatcher {
  private static final String[] PERMISSION_CHECKUPDATE = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"};

  private static final int REQUEST_CHECKUPDATE = 2;

  private CheckUpdateActivityPermissionsDispatcher() {
  }

  static void checkUpdateWithCheck(CheckUpdateActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_CHECKUPDATE)) {
      target.checkUpdate();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_CHECKUPDATE, REQUEST_CHECKUPDATE);
    }
  }

  static void onRequestPermissionsResult(CheckUpdateActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_CHECKUPDATE:
        // Below target SDK 23 the result is dropped if the permission is still missing, before the
        // grant array is checked.
        if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_CHECKUPDATE)) {
          return;
        }
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.checkUpdate();
        }
        break;
      default:
        break;
    }
  }
}
