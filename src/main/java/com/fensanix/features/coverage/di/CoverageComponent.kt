package com.fensanix.features.coverage.di

import com.fensanix.features.coverage.ui.activity.CoverageListActivity
import com.fensanix.features.coverage.ui.activity.CoverageMapActivity
import dagger.Subcomponent

/**
 * The coverage screens; their coverage and shape helpers are the puffin component's.
 */
@Subcomponent
interface CoverageComponent {
    fun inject(activity: CoverageListActivity)
    fun inject(activity: CoverageMapActivity)
}
