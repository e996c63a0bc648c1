/*
 * Shows the accessibility features of one attraction as a list of label-and-icon rows. onCreate
 * injects dependencies, reads the content from the saved state or otherwise from the launching
 * intent, then populateUi builds one row per feature; each icon arrives later through an
 * AttractionsHelper callback scoped to lifecycleScope.
 */
package com.fensanix.features.attractions.ui.activity

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.fensanix.events.databinding.ActivityAccessibilityListBinding
import com.fensanix.events.databinding.AttractionAccessibilityStubBinding
import com.fensanix.events.di.eventsComponent
import com.fensanix.events.util.EventsTracker
import com.fensanix.features.attractions.api.Attraction
import com.fensanix.features.attractions.api.helper.AttractionsHelper
import com.fensanix.features.common.api.BaseContent
import com.fensanix.framework.ui.BaseActivity
import com.fensanix.framework.util.ViewBindingPropertyDelegate
import com.fensanix.framework.util.removeViewsFrom
import javax.inject.Inject

class AttractionAccessibilityListActivity : BaseActivity() {

	companion object {
		/**
		 * Used as the key for both the intent extra and the saved-state bundle.
		 */
		const val EXTRA_CONTENT = "content"
	}

	override val binding: ActivityAccessibilityListBinding by ViewBindingPropertyDelegate(this, ActivityAccessibilityListBinding::inflate)

	private lateinit var content: BaseContent

	@Inject lateinit var attractionsHelper: AttractionsHelper

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Must run before populateUi, which uses the injected attractionsHelper.
		eventsComponent().attractionsComponent().inject(this)
		setDisplayUp(true)

		// A value in the saved state takes priority over the intent extra.
		content = savedInstanceState?.getParcelable(EXTRA_CONTENT) ?: intent.getParcelableExtra(EXTRA_CONTENT)!!
		if (content == null) {
			finish()
			return
		}
		populateUi()
	}

	override fun onResume() {
		super.onResume()
		EventsTracker.currentPage(this)
	}

	private fun populateUi() {
		val attraction = content as Attraction

		binding.headerTitle.text = attraction.title
		// Keep the first child, drop any rows added before
		binding.accessibilityListContainer.removeViewsFrom(1)
		attraction.accessibility.forEach {
			// Inflated without attaching so that the addView call below adds each row exactly
			// once.
			val listBinding = AttractionAccessibilityStubBinding.inflate(layoutInflater, binding.accessibilityListContainer, false)
			listBinding.label.text = it.label
			// The icon loads asynchronously, and each callback writes into the row binding
			// captured for its own iteration, so the icon appears in an already added row.
			attractionsHelper.getSvgIcon(it.icon, lifecycleScope) { icon ->
				listBinding.icon.setImageDrawable(icon)
			}
			binding.accessibilityListContainer.addView(listBinding.root)
		}
	}
}
