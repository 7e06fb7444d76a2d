/*
 * Checks camera and storage permissions before running two PhotoPickerFragment actions, loading
 * photo directories and launching the camera, and asks the fragment to request any that are
 * missing. If all are already held, the action runs at once. If not, the fragment requests them
 * with code 3 or 4. onRequestPermissionsResult must then be given that code and the grant results,
 * and it runs the action only when every permission was granted. The photo-directory action is
 * deferred in the static PENDING_GETPHOTODIRS because it carries a Bundle. The camera action needs
 * no saved state, so it is called on the fragment directly.
 */
package com.lorlemex.bikeassistant.widget.photopicker.fragment;

import android.os.Bundle;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class PhotoPickerFragmentPermissionsDispatcher {
  private static final String[] PERMISSION_GETPHOTODIRS = new String[] {"android.permission.CAMERA",
      "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

  /**
   * Static, so only one deferred request exists across all fragments; a second request before the
   * result arrives replaces the first.
   */
  private static GrantableRequest PENDING_GETPHOTODIRS;

  private static final int REQUEST_GETPHOTODIRS = 3;

  private static final String[] PERMISSION_LAUNCHCAMERA = new String[] {"android.permission.CAMERA",
      "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

  private static final int REQUEST_LAUNCHCAMERA = 4;

  static void getPhotoDirsWithCheck(PhotoPickerFragment target, Bundle mediaStoreArgs) {
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_GETPHOTODIRS)) {
      target.getPhotoDirs(mediaStoreArgs);
    } else {
      // Stored before requestPermissions so the result handler can replay the call with the same
      // mediaStoreArgs.
      PENDING_GETPHOTODIRS = new GetPhotoDirsPermissionRequest(target, mediaStoreArgs);
      target.requestPermissions(PERMISSION_GETPHOTODIRS, REQUEST_GETPHOTODIRS);
    }
  }

  static void launchCameraWithCheck(PhotoPickerFragment target) {
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_LAUNCHCAMERA)) {
      target.launchCamera();
    } else {
      target.requestPermissions(PERMISSION_LAUNCHCAMERA, REQUEST_LAUNCHCAMERA);
    }
  }

  static void onRequestPermissionsResult(PhotoPickerFragment target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_GETPHOTODIRS:
        // When the app targets below API 23 and the permissions are still not held, the result is
        // ignored and nothing runs.
        if (PermissionUtils.getTargetSdkVersion(target.getActivity()) < 23 && !PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_GETPHOTODIRS)) {
          break;
        }
        // verifyPermissions is true only when every entry in grantResults is granted; otherwise
        // the action is dropped.
        if (PermissionUtils.verifyPermissions(grantResults)) {
          if (PENDING_GETPHOTODIRS != null) {
            PENDING_GETPHOTODIRS.grant();
          }
        }
        // Cleared whether the permissions were granted or denied, so a later result cannot replay
        // old arguments.
        PENDING_GETPHOTODIRS = null;
        break;
      case REQUEST_LAUNCHCAMERA:
        if (PermissionUtils.getTargetSdkVersion(target.getActivity()) < 23 && !PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_LAUNCHCAMERA)) {
          break;
        }
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.launchCamera();
        }
        break;
      default:
        break;
    }
  }

  /**
   * Holds the fragment weakly so a pending permission request does not keep a destroyed fragment
   * alive.
   */
  private static final class GetPhotoDirsPermissionRequest implements GrantableRequest {
    private final WeakReference<PhotoPickerFragment> weakTarget;

    private final Bundle mediaStoreArgs;

    private GetPhotoDirsPermissionRequest(PhotoPickerFragment target, Bundle mediaStoreArgs) {
      this.weakTarget = new WeakReference<PhotoPickerFragment>(target);
      this.mediaStoreArgs = mediaStoreArgs;
    }

    @Override
    public void grant() {
      PhotoPickerFragment target = weakTarget.get();
      // The fragment may have been garbage-collected while the permission dialog was open; the
      // request is then silently dropped.
      if (target == null) return;
      target.getPhotoDirs(mediaStoreArgs);
    }
  }
}
