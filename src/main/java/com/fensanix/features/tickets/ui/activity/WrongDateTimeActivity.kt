/*
 * Shows why the device clock or time zone is judged wrong, and closes itself once it is right
 * again. Each resume asks the repository to check the time again, and bindVm observes the
 * repository's client time state. An Ok state finishes the activity. An Invalid state fills in and
 * shows the time and time zone detail lines that bindUi hid at the start.
 */
package com.fensanix.features.tickets.ui.activity

import android.content.Context
import android.content.Intent
import android.provider.Settings
import androidx.lifecycle.asLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.lifecycleScope
import com.fensanix.features.tickets.api.repository.DateTimeRepository
import com.fensanix.features.tickets.di.ticketsComponent
import com.fensanix.framework.ui.BaseActivity
import com.fensanix.framework.util.ViewBindingPropertyDelegate
import com.fensanix.framework.util.setVisible
import com.fensanix.framework.util.tracking.Tracker
import com.fensanix.locales.str
import com.fensanix.puffin.R
import com.fensanix.puffin.databinding.ActivityWrongDateTimeMoreInfoBinding
import com.fensanix.puffin.di.puffinComponent
import java.util.TimeZone
import javax.inject.Inject
import org.joda.time.DateTimeZone
import org.joda.time.LocalDate
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter

class WrongDateTimeActivity: BaseActivity() {

    override val binding: ActivityWrongDateTimeMoreInfoBinding
        by ViewBindingPropertyDelegate(this, ActivityWrongDateTimeMoreInfoBinding::inflate)


    @Inject
    internal lateinit var dateTimeRepository: DateTimeRepository

    override val injector: (Context) -> Unit = {
        ticketsComponent(this.puffinComponent()).inject(this)
    }

    override fun onResume() {
        super.onResume()
        // The check runs on every resume, so coming back from the system date settings
        // re-evaluates the clock and, if the state becomes Ok, the observer below finishes this
        // screen.
        dateTimeRepository.checkDateTime(lifecycleScope)
        Tracker.currentPage(this)
    }

    override fun bindUi() {
        setDisplayUp(true)

        binding.wrongDateTimeSettingsButton.setOnClickListener {
            Tracker.tappedDateTimeSetting(this)
            startActivity(Intent(Settings.ACTION_DATE_SETTINGS))
        }
        // Both detail lines stay hidden until an Invalid state arrives and decides whether each
        // one applies.
        binding.wrongDateTimeMoreInfoDetailsTime.setVisible(false)
        binding.wrongDateTimeMoreInfoDetailsTimezone.setVisible(false)
    }

    override fun bindVm() {
        // distinctUntilChanged drops repeated equal states, so the views are not rewritten when
        // the repository emits the same value again.
        dateTimeRepository.clientTimeState.asLiveData().distinctUntilChanged().observe(this) {
            when (it) {
                is DateTimeRepository.ClientState.Ok -> finish()
                is DateTimeRepository.ClientState.Invalid -> {
                    // only the time is shown when both dates match, otherwise time and date
                    val fmt: DateTimeFormatter = if (LocalDate(it.current).isEqual(LocalDate(it.expected))) DateTimeFormat.forPattern(TIME_FORMAT)
                    else DateTimeFormat.forPattern("$TIME_FORMAT $DATE_FORMAT")
                    val tzIdActual = TimeZone.getDefault().id
                    // The device's time is shown in the device's own default zone, but the
                    // expected time is always shown in Europe/London. So the two strings can
                    // differ even when only the zone setting is off.
                    val currentTime = it.current.toDateTime(DateTimeZone.forID(tzIdActual))
                    val expectedTime = it.expected.toDateTime(DateTimeZone.forID("Europe/London"))
                    val currentStr = fmt.print(currentTime)
                    val expectedStr = fmt.print(expectedTime)
                    // Values are compared only at the printed precision. Two times in the same
                    // minute give equal strings, so the time line stays hidden. For example,
                    // "14:05" against "15:05" on the same day shows the line with times only.
                    if (currentStr != expectedStr) {
                        binding.wrongDateTimeMoreInfoDetailsTime.text = str(R.string.server_time_server_time, currentStr, expectedStr)
                    }
                    binding.wrongDateTimeMoreInfoDetailsTime.setVisible(currentStr != expectedStr)
                    // timezoneExpected comes from the repository; when it is false, the device's
                    // default zone id is named in the message.
                    if (!it.timezoneExpected) {
                        // show that the device is set to the incorrect timezone
                        binding.wrongDateTimeMoreInfoDetailsTimezone.text = str(R.string.server_timezone_inncorrect, tzIdActual)
                    }
                    binding.wrongDateTimeMoreInfoDetailsTimezone.setVisible(!it.timezoneExpected)
                }
                else -> {}
            }
        }
    }
    companion object {
        /**
         * The date pattern is appended after the time only when the two values fall on different
         * local dates.
         */
        const val DATE_FORMAT = "dd/MM/yyyy"
        const val TIME_FORMAT = "HH:mm"
    }
}
