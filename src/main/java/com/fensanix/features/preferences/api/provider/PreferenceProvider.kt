/*
 * Serves as a base for a group of switch preferences: subclasses supply a title and items, and may
 * override loading, saving and change handling, whose defaults do nothing and report success.
 * provide() runs initialise() and returns the same instance, ignoring its result. Each item builds
 * its own switch row and passes flips to the caller's callback.
 */
package com.fensanix.features.preferences.api.provider

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fensanix.framework.util.showIf
import com.fensanix.user.databinding.StubPreferenceItemBinding

open class PreferenceProvider {

    open fun getTitle(): String = ""

    open fun getItems(): List<PreferenceItem> = mutableListOf()

    open suspend fun initialise(): Boolean {
        return true
    }

    open suspend fun save(item: PreferenceItem): Boolean {
        return true
    }

    /** Initialises the provider and hands it back, ready to list its title and items. */
    suspend fun provide(): PreferenceProvider = apply { initialise() }

    open fun onPreferenceChanged(context: Context, id: String, value: Boolean) {

    }

    open class PreferenceItem(
        val id: String = "",
        val title: String,
        val description: String = "",
        var checked: Boolean = false,
        var enabled: Boolean = true,
    ) {

        open fun inflate(
            parent: ViewGroup,
            onChange: (Boolean) -> Unit = {}
        ): View? {
            // The row is inflated without attaching, so the caller must add the returned view to
            // parent itself.
            val binding = StubPreferenceItemBinding.inflate(LayoutInflater.from(parent.context), parent, false).apply {
                prefSwitch.text = title
                prefDescription.text = description
                prefDescription.showIf { prefDescription.text.isNotEmpty() }
                prefSwitch.isChecked = checked
                prefSwitch.isEnabled = enabled
                // The listener is set after isChecked, so the initial state does not trigger
                // onChange, and the checked field itself is not updated here.
                prefSwitch.setOnCheckedChangeListener { _, isChecked ->
                    onChange.invoke(isChecked)
                }
            }

            return binding.root
        }

    }
}
