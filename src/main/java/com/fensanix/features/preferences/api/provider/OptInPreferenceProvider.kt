/*
 * Holds the user's opt-in settings and the form that describes them, both loaded from
 * UserPreferenceService by initialise. Until initialise succeeds, the form is empty, so getTitle
 * and getItems return nothing. onPreferenceChanged keeps toggles in the local map, and save sends
 * that map in one call.
 */
package com.fensanix.features.preferences.api.provider

import android.content.Context
import com.fensanix.api.ApiResponse
import com.fensanix.api.repository.UserRepository
import com.fensanix.features.preferences.api.PreferenceEmbed
import com.fensanix.features.preferences.api.service.UserPreferenceService
import com.fensanix.locales.str
import com.fensanix.user.R
import javax.inject.Inject

class OptInPreferenceProvider @Inject constructor(
    val userRepository: UserRepository,
    val apiService: UserPreferenceService
) :
    PreferenceProvider() {

    private var properties = HashMap<String, Boolean>()
    private var form: List<PreferenceEmbed> = ArrayList()

    override suspend fun initialise(): Boolean {
        if (!userRepository.isLoggedIn()) {
            return false
        }

        // Only a Success replaces the stored state. When the user is logged out or any other
        // response comes back, properties and form keep what they held before, and false is
        // returned.
        when (val response = apiService.getUserPreferences()) {
            is ApiResponse.Success -> {
                properties.clear()
                properties.putAll(response.data.properties)
                form = response.data.embeds?.preference ?: ArrayList()
                return true
            }
            else -> {}
        }

        return false
    }

    override fun getTitle(): String {
        // An empty form, as before a successful initialise, gives an empty title.
        if (form.isEmpty()) {
            return ""
        }

        return str(R.string.notifications_emails)
    }

    override fun getItems(): List<PreferenceItem> {
        // Only "optin" entries are listed. An id with no stored value shows as switched off.
        return form.filter { it.type == "optin" }.map { item ->
            PreferenceItem(
                id = item.id,
                title = item.name,
                description = item.description,
                checked = properties[item.id] ?: false
            )
        }
    }

    override fun onPreferenceChanged(context: Context, id: String, value: Boolean) {
        properties[id] = value
    }

    override suspend fun save(item: PreferenceItem): Boolean {
        // The item argument is not read. The whole map is sent, including every change made since
        // loading.
        apiService.setUserPreferences(properties)
        return true
    }
}
