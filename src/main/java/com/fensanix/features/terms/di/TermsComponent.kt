package com.fensanix.features.terms.di

import com.fensanix.features.terms.ui.activity.TermsActivity
import com.fensanix.features.terms.ui.activity.ViewTermsActivity
import dagger.Subcomponent

/**
 * Injects the terms screens with the user component's TermsRepository.
 */
@Subcomponent
interface TermsComponent {
    fun inject(activity: TermsActivity)

    fun inject(activity: ViewTermsActivity)
}
