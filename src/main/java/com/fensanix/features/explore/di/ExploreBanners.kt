package com.fensanix.features.explore.di

import javax.inject.Qualifier

/**
 * The banners of the explore map (ExploreModule.providesExploreBanners). It may only go on
 * fields, so on an injected property it lands on the field, where Dagger looks for it.
 */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD, AnnotationTarget.FUNCTION, AnnotationTarget.VALUE_PARAMETER)
annotation class ExploreBanners
