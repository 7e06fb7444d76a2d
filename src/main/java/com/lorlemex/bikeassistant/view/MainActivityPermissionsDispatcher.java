/*
 * Runs MainActivity's location setup and update check only when their permissions are held;
 * otherwise it asks for them and finishes the work when the answer comes back. Each ...WithCheck
 * method either calls the target method at once or requests the permissions under its own request
 * code. The activity must forward its permission result to onRequestPermissionsResult, which
 * matches the request code and calls the target method, denied or onNeverAskAgain.
 */
package com.lorlemex.bikeassistant.view;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class MainActivityPermissionsDispatcher {
  private static final int REQUEST_INITLOCATION = 0;

  private static final String[] PERMISSION_INITLOCATION = new String[] {"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};

  private static final int REQUEST_CHECKUPDATE = 1;

  private static final String[] PERMISSION_CHECKUPDATE = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"};

  static void initLocationWithCheck(MainActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_INITLOCATION)) {
      target.initLocation();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_INITLOCATION, REQUEST_INITLOCATION);
    }
  }

  static void checkUpdateWithCheck(MainActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_CHECKUPDATE)) {
      target.checkUpdate();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_CHECKUPDATE, REQUEST_CHECKUPDATE);
    }
  }

  static void onRequestPermissionsResult(MainActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_INITLOCATION:
      // For a target SDK below 23, the current permission state decides the outcome instead of
      // grantResults.
      if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_INITLOCATION)) {
          target.denied();
        } else if (PermissionUtils.verifyPermissions(grantResults)) {
          target.initLocation();
        } else {
          // When the system will no longer show a rationale, the user has chosen not to be asked
          // again.
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_INITLOCATION)) {
            target.onNeverAskAgain();
          } else {
            target.denied();
          }
        }
      break;
      case REQUEST_CHECKUPDATE:
      // The update check has no denied handling: it runs only when permission is granted, and
      // otherwise nothing happens.
      if (!(PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_CHECKUPDATE)) && PermissionUtils.verifyPermissions(grantResults)) {
          target.checkUpdate();
        }
      break;
      default:
      break;
    }
  }
}
