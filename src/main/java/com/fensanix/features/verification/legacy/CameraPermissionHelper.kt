/*
 * Runs the runtime camera permission flow for one activity. requestPermission reports an existing
 * grant through accepted, shows a rationale dialog, or asks the system directly. The activity's
 * permission-result callback must pass the system's answer to respondPermission, which then calls
 * accepted or denied. Cancelling the rationale dialog is tracked and reported as denied without
 * asking again.
 */
package com.fensanix.features.verification.legacy

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.fensanix.puffin.R
import com.fensanix.puffin.util.PuffinTracker

class CameraPermissionHelper(val activity: Activity, val accepted: () -> Unit = {}, val denied: () -> Unit = {}) {

    fun hasPermission(): Boolean {
        // Below API 23 permissions are granted at install time, so the check is true there.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ContextCompat.checkSelfPermission(activity, PERMISSION) == PackageManager.PERMISSION_GRANTED

    }

    fun requestPermission() {
        if (!hasPermission()) {
            // True after an earlier refusal, so the user first sees why the camera is needed;
            // Retry sends the request again.
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, PERMISSION)) {
                AlertDialog.Builder(activity)
                        .setTitle(R.string.verification_permissions_denied_title)
                        .setMessage(R.string.verification_permissions_camera_rationale)
                        .setPositiveButton(R.string.common_retry) { _, _ ->
                            ActivityCompat.requestPermissions(activity, arrayOf(PERMISSION), REQUEST_CAMERA_PERMISSION)
                        }
                        .setNegativeButton(R.string.generic_cancel) { _, _ ->
                            PuffinTracker.cameraPermissionStatus(activity, false)
                            denied()
                        }
                        .show()
            } else {
                ActivityCompat.requestPermissions(activity, arrayOf(PERMISSION), REQUEST_CAMERA_PERMISSION)
            }
        } else {
            accepted()
        }
    }

    fun respondPermission(permissions: Array<out String>, grantResults: IntArray) {
        permissions.forEachIndexed { index, permission ->
            if (permission == PERMISSION && index < grantResults.size) {
                if (grantResults[index] == PackageManager.PERMISSION_GRANTED) {
                    accepted()
                } else {
                    denied()
                }
            }
        }
    }

    companion object {
        const val REQUEST_CAMERA_PERMISSION = 3
        const val PERMISSION = Manifest.permission.CAMERA
    }
}
