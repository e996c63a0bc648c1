package com.fensanix.features.licence.di

import dagger.Subcomponent

/**
 * Subcomponent of the licences feature; it has no bindings or injection targets of its own.
 */
@Subcomponent
interface LicenceComponent
