/*
 * Runs the runtime permission flow for reading external storage in one activity. requestPermission
 * calls accepted at once if access is already granted. Otherwise it explains the need in a dialog
 * or asks the system directly. The activity must pass the system's answer to respondPermission to
 * get accepted or denied. Cancelling the dialog is tracked and treated as a denial.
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

class StoragePermissionHelper(val activity: Activity, val accepted: () -> Unit = {}, val denied: () -> Unit = {}) {
    fun hasPermission(): Boolean {
        // On devices below API 23 there is no runtime prompt, so access counts as granted.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ContextCompat.checkSelfPermission(activity, PERMISSION) == PackageManager.PERMISSION_GRANTED

    }

    fun requestPermission() {
        if (!hasPermission()) {
            // The system reports this after a previous refusal; the dialog's Retry button asks
            // again and Cancel ends the flow.
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, PERMISSION)) {
                AlertDialog.Builder(activity)
                        .setTitle(R.string.verification_permissions_denied_title)
                        .setMessage(R.string.verification_permissions_storage_rationale)
                        .setPositiveButton(R.string.common_retry) { _, _ ->
                            ActivityCompat.requestPermissions(activity, arrayOf(PERMISSION), REQUEST_STORAGE_PERMISSION)
                        }
                        .setNegativeButton(R.string.generic_cancel) { _, _ ->
                            PuffinTracker.storagePermissionStatus(activity, false)
                            denied()
                        }
                        .show()
            } else {
                ActivityCompat.requestPermissions(activity, arrayOf(PERMISSION), REQUEST_STORAGE_PERMISSION)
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
        const val REQUEST_STORAGE_PERMISSION = 2
        const val PERMISSION = Manifest.permission.READ_EXTERNAL_STORAGE
    }

}
