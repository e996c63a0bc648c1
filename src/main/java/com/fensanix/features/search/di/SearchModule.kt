package com.fensanix.features.search.di

import dagger.Module

/**
 * The search screens' own bindings: none, they take the root SearchHelper, LineHelper and Otto bus.
 */
@Module
class SearchModule
