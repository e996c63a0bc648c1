/*
 * Shows an alert dialog with the dialog_gps_disabled layout whose positive button passes the
 * dialog's context to GpsUtils.openSettings, while the negative button only dismisses it.
 */
package com.fensanix.moose.ui.dialog

import android.content.Context
import android.content.DialogInterface
import android.view.View

import androidx.appcompat.app.AlertDialog

import com.fensanix.framework.util.GpsUtils
import com.fensanix.locales.str
import com.fensanix.moose.R

class GpsDialog(context: Context) : AlertDialog(context) {

  init {
    setView(View.inflate(context, R.layout.dialog_gps_disabled, null))

    setButton(DialogInterface.BUTTON_POSITIVE, str(R.string.location_prompt_settings), { _, _ ->
      GpsUtils.openSettings(context)
    })

    setButton(DialogInterface.BUTTON_NEGATIVE, str(R.string.location_prompt_close), { _, _ ->
      dismiss()
    })
  }
}
