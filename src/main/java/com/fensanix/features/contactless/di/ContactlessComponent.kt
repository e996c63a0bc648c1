package com.fensanix.features.contactless.di

import com.fensanix.features.contactless.ui.activity.ContactlessActivity
import com.fensanix.features.contactless.ui.fragment.ChargesFragment
import com.fensanix.features.contactless.ui.fragment.ManageCardsFragment
import com.fensanix.features.contactless.ui.fragment.MenuDialogFragment
import com.fensanix.framework.di.FeatureScope
import dagger.Subcomponent

/**
 * Dagger subcomponent of the contactless screens. The activity receives the view model factory;
 * the fragments share the activity's view model and take nothing themselves.
 */
@FeatureScope
@Subcomponent
interface ContactlessComponent {

    fun inject(activity: ContactlessActivity)

    fun inject(fragment: ChargesFragment)

    fun inject(fragment: ManageCardsFragment)

    fun inject(fragment: MenuDialogFragment)
}
