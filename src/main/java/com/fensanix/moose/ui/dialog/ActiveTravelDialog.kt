/*
 * Shows an alert dialog with the active travel layout; the positive button opens the configured
 * website URL with "/active-travel" appended, and the negative button only dismisses it.
 */
package com.fensanix.moose.ui.dialog

import android.content.Context
import android.content.DialogInterface
import android.view.View

import androidx.appcompat.app.AlertDialog

import com.fensanix.framework.frameworkComponent
import com.fensanix.framework.util.openUrl
import com.fensanix.locales.str
import com.fensanix.moose.R

class ActiveTravelDialog(context: Context) : AlertDialog(context) {

  init {
    setView(View.inflate(context, R.layout.dialog_active_travel, null))

    // The URL is read from the framework config on each tap, not when the dialog is built.
    setButton(DialogInterface.BUTTON_POSITIVE, str(R.string.bike_share_more_info), { _, _ ->
      (frameworkComponent().config().api.websiteUrl.toString() + "/active-travel").openUrl(context)
    })

    setButton(DialogInterface.BUTTON_NEGATIVE, str(R.string.location_prompt_close), { _, _ ->
      dismiss()
    })
  }
}
