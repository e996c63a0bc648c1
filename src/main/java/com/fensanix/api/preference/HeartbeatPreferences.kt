package com.fensanix.api.preference

import android.content.Context
import android.content.SharedPreferences
import com.fensanix.locales.plu
import com.fensanix.locales.str
import com.fensanix.puffin.R
import javax.inject.Inject
import org.joda.time.DateTime
import org.joda.time.Interval
import org.joda.time.PeriodType
import org.joda.time.Seconds

class HeartbeatPreferences @Inject constructor(
    val context: Context
) {

    private val preferences: SharedPreferences by lazy {
        context.getSharedPreferences("com.wearebase.puffin.mobileticketingui.heartbeat_preferences", Context.MODE_PRIVATE)
    }

    companion object {

        /**
         * 10 minutes in seconds
         */
        const val MAXIMUM_SECONDS_BEFORE_WARNING = 600

        /**
         * 72 hours in seconds
         */
        const val MAXIMUM_SECONDS_BEFORE_REFRESH = 259200

        private const val LAST_REFRESH_DATE = "LAST_REFRESH_DATE"
        private const val DATABASE_CLEARED = "DATABASE_CLEARED"
    }

    /**
     * Is the current time before the last recorded refresh?
     * @return TRUE if so, otherwise FALSE
     */
    fun timeTravel(): Boolean {
        // A stored 0 means no refresh was ever recorded, so with no record this reports no clock
        // mismatch.
        val lastRefresh = preferences.getLong(LAST_REFRESH_DATE, 0)
        if (lastRefresh == 0L) return false

        val lastRefreshDate = DateTime(lastRefresh)
        // True when the device clock now reads earlier than the stored refresh, e.g. after the
        // clock was set back.
        return DateTime.now().isBefore(lastRefreshDate)
    }

    /**
     * @return TRUE if the warning about refreshing the app should be displayed, otherwise FALSE
     */
    fun warnUser(): Boolean {
        return hasItBeenMoreThan(MAXIMUM_SECONDS_BEFORE_WARNING)
    }

    /**
     * @return TRUE if travel should be disabled, otherwise FALSE
     */
    fun disableTravel(): Boolean {
        return hasItBeenMoreThan(MAXIMUM_SECONDS_BEFORE_REFRESH)
    }

    /**
     * Record the given time as the last refresh
     */
    fun recordRefreshDate(refreshDateTime: DateTime) {
        val editor = preferences.edit()
        // Stored as epoch milliseconds; 0 is read back as "never recorded".
        editor.putLong(LAST_REFRESH_DATE, refreshDateTime.millis)
        editor.apply()
    }

    /**
     * @return the last recorded refresh time, or null if none was recorded
     */
    fun getLastRefreshDate(): DateTime? {
        val lastRefresh = preferences.getLong(LAST_REFRESH_DATE, 0)
        if (lastRefresh == 0L) return null

        return DateTime(lastRefresh)
    }

    /**
     * With no recorded refresh this returns false, so neither the warning nor the travel block
     * applies before the first refresh.
     */
    private fun hasItBeenMoreThan(maxSeconds: Int): Boolean {
        val lastRefresh = preferences.getLong(LAST_REFRESH_DATE, 0)
        if (lastRefresh == 0L) return false

        val lastRefreshDate = DateTime(lastRefresh)
        val duration = Seconds.secondsBetween(lastRefreshDate, DateTime.now())
        // Inclusive: exactly 600 seconds already warns. If the clock is earlier than the last
        // refresh, the count is negative and this returns false.
        return duration.seconds >= maxSeconds
    }

    /**
     * @return TRUE if the database was recorded as cleared, otherwise FALSE
     */
    fun wasDatabaseCleared(): Boolean {
        return preferences.getBoolean(DATABASE_CLEARED, false)
    }

    fun setDatabaseCleared(cleared: Boolean) {
        val editor = preferences.edit()
        editor.putBoolean(DATABASE_CLEARED, cleared)
        editor.apply()
    }

    fun clear() {
        // Removes both the refresh date and the database-cleared flag.
        preferences.edit().clear().apply()
    }

    /**
     * @return text saying "X ago" where X is a unit of time e.g. 4 days
     */
    @Deprecated("")
    public fun getHeartbeatLastConnectedText(lastRefreshDate: DateTime): String {
        val now = DateTime.now()
        // A refresh date in the future would give a negative interval, so the unknown status is
        // shown instead.
        if (now.isBefore(lastRefreshDate)) {
            return str(R.string.heartbeat_status, str(R.string.heartbeat_status_unknown))
        }

        val refreshedInterval = Interval(lastRefreshDate, now)
        // dayTime has no weeks or months, so 40 days stays 40 days. Only the largest non-zero unit
        // is shown: 1 day 3 hours gives the day text.
        val refreshedPeriod = refreshedInterval.toPeriod(PeriodType.dayTime())

        val days = refreshedPeriod.days
        val hours = refreshedPeriod.hours
        val minutes = refreshedPeriod.minutes

        val status: String
        when {
            days > 0 -> status = plu(R.plurals.heartbeat_refreshed_day, days, days)
            hours > 0 -> status = plu(R.plurals.heartbeat_refreshed_hour, hours, hours)
            minutes > 0 -> status = plu(R.plurals.heartbeat_refreshed_min, minutes, minutes)
            else -> status = str(R.string.heartbeat_now)
        }

        return str(R.string.heartbeat_status, status)
    }
}
