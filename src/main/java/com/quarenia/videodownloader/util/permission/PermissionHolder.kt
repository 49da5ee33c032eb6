/*
 * Checks whether the app may write to external storage and, if not, starts the runtime permission
 * request with the caller's request code.
 */
package com.quarenia.videodownloader.util.permission

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.support.v4.app.ActivityCompat
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat

class PermissionHolder {

    companion object StoragePermission {

        /**
         * True only if already granted; false means a request has just been issued, and the answer
         * arrives later through onRequestPermissionsResult.
         */
        fun checkStoragePermission(fragment: Fragment?, activity: Activity, request: Int): Boolean {
            var hasPermission = true
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                    PackageManager.PERMISSION_GRANTED) {
                hasPermission = false
                // With a fragment, the result goes to the fragment's callback rather than the
                // activity's.
                if (fragment == null) {
                    ActivityCompat.requestPermissions(activity,
                            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), request)
                } else {
                    fragment.requestPermissions(
                            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), request)
                }
            }
            return hasPermission
        }
    }
}
