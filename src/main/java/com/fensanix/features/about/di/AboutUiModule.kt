/*
 * Plugs the About feature into the framework as a UI module, giving its screen, its drawer entry
 * and a teardown step.
 */
package com.fensanix.features.about.di

import android.app.Application
import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.fensanix.R
import com.fensanix.di.appComponent
import com.fensanix.features.about.ui.activity.AboutActivity
import com.fensanix.framework.BaseFrameworkApplication
import com.fensanix.framework.di.FrameworkConstants
import com.fensanix.framework.di.UiModule
import com.fensanix.framework.ui.navigationdrawer.model.FeatureMenuItem
import com.fensanix.framework.ui.navigationdrawer.model.MenuItem
import com.fensanix.locales.str

/**
 * Describes the UI component of the About feature.
 */

open class AboutUiModule(context: Context) : UiModule(context) {

	override var order: Int = 70

	/**
	 * The [AppCompatActivity] that presents the main screen of
	 * this feature.
	 */
	override val entryClass: Class<out AppCompatActivity> = AboutActivity::class.java

	/**
	 * The drawer entry has order 999, separate from the module order of 70, and its highlight flag
	 * is read from FrameworkConstants each time the lambda runs.
	 */
	override fun navigationItem(): MenuItem = FeatureMenuItem(
		order = 999,
		id = R.id.menu_settings,
		title = str(R.string.settings_title),
		icon = R.drawable.ic_nav_about,
		entryClass = entryClass,
		isHighlighted = { FrameworkConstants.highlightMenuIcon }
	)

	/**
	 * This only acts when the context is a BaseFrameworkApplication, passing it the app
	 * component's about items; any other context is left untouched.
	 */
	override fun tearDown() {
		(context as? BaseFrameworkApplication)?.setupAboutItems((context as Application).appComponent().aboutItems())
	}

}
