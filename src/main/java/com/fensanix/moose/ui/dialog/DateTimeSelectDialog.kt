package com.fensanix.moose.ui.dialog

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context

import org.joda.time.DateTime

/**
 * Asks for a date, then a time, starting from [dateTime] (now when null), and hands the chosen
 * moment to [onSelected] together with the [tag] the caller gave.
 */
class DateTimeSelectDialog(
    private val context: Context,
    private val tag: Any?,
    private val dateTime: DateTime?,
    private val onSelected: (DateTime, Any?) -> Unit
) {

  fun show() {
    val start = dateTime ?: DateTime.now()
    DatePickerDialog(context, { _, year, month, day ->
      TimePickerDialog(context, { _, hour, minute ->
        onSelected(DateTime(year, month + 1, day, hour, minute), tag)
      }, start.hourOfDay, start.minuteOfHour, true).show()
    }, start.year, start.monthOfYear - 1, start.dayOfMonth).show()
  }
}
