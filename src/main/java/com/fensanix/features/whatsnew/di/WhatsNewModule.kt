/*
 * Dagger module giving the feature scope one WhatsNewPreferences, built from a Context the
 * enclosing graph must supply.
 */
package com.fensanix.features.whatsnew.di

import android.content.Context

import com.fensanix.features.whatsnew.utils.WhatsNewPreferences
import com.fensanix.framework.di.FeatureScope

import dagger.Module
import dagger.Provides

@Module
class WhatsNewModule {
    @Provides
    @FeatureScope
    fun providePreferences(context: Context) = WhatsNewPreferences(context)
}
