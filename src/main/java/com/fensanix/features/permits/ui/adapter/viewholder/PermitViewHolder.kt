/*
 * Fills one permit row by writing the coverage name, passenger classes, activation text and expiry
 * text into views reached through the row's binding. The activation text is cleared first so a
 * recycled row never shows the previous permit's value. It is then set only when an activation
 * date exists: just the time if it falls on the expiry's calendar day, otherwise the time and the
 * date.
 */
package com.fensanix.features.permits.ui.adapter.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.fensanix.features.permits.api.Permit
import com.fensanix.locales.str
import com.fensanix.puffin.R
import com.fensanix.puffin.databinding.ListPermitBinding
import java.text.SimpleDateFormat
import java.util.Locale
import org.joda.time.LocalDate

class PermitViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

   private val binding = ListPermitBinding.bind(itemView)

   fun bind(permit: Permit) {
       binding.coverage.text = permit.coverage.name
       binding.passengerClasses.setPassengerClasses(permit.passengerClasses, true)
       binding.activation.text = ""
       permit.activatedDate?.let {
           // Activated on the same day as the expiry, for example at five past nine in the
           // morning, shows "9:05 AM"; any other day adds " on " and the day/month/year.
           if (it.toLocalDate() == LocalDate(permit.expiryDate)) {
               binding.activation.text =
                   str(
                       R.string.permit_activation,
                       TIME_FORMAT_NO_SECONDS.format(it.toDate())
                   )
           } else {
               binding.activation.text =
                   str(
                       R.string.permit_activation,
                       DATE_TIME_FORMAT_NO_SECONDS.format(it.toDate())
                   )
           }
       }
       binding.expiry.text = DATE_TIME_FORMAT_NO_SECONDS.format(permit.expiryDate.toDate())
   }

    companion object {
        /**
         * Locale.US keeps the AM/PM markers in English whatever the device locale.
         */
        private val DATE_TIME_FORMAT_NO_SECONDS = SimpleDateFormat("h:mm a 'on' dd/MM/yyyy", Locale.US)
        private val TIME_FORMAT_NO_SECONDS = SimpleDateFormat("h:mm a", Locale.US)

    }
}
