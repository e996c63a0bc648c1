package com.fensanix.moose.ui.dialog

import android.content.Context
import android.content.DialogInterface
import android.view.View

import androidx.appcompat.app.AlertDialog

import com.fensanix.framework.util.GpsUtils
import com.fensanix.locales.str
import com.fensanix.moose.R

/**
 * Shown when the device's location is switched off: the same body as [GpsDialog], with the
 * settings button that lets the user switch it on.
 */
class GpsDisabledDialog(context: Context) : AlertDialog(context) {

  init {
    setView(View.inflate(context, R.layout.dialog_gps_disabled, null))
    setTitle(str(R.string.gps_disabled))

    setButton(DialogInterface.BUTTON_POSITIVE, str(R.string.location_prompt_settings)) { _, _ ->
      GpsUtils.openSettings(context)
    }

    setButton(DialogInterface.BUTTON_NEGATIVE, str(R.string.location_prompt_close)) { _, _ ->
      dismiss()
    }
  }
}
