package com.fensanix.features.favourites.di

import com.fensanix.features.favourites.ui.fragment.FavouritesFragment
import dagger.Subcomponent

/**
 * The favourites screen; its view-model factory wraps the moose component's shared favourites
 * repository and the lines and stops services.
 */
@Subcomponent
interface FavouritesComponent {
    fun inject(fragment: FavouritesFragment)
}
