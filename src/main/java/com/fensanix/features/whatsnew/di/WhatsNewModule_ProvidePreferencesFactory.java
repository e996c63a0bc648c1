/*
 * A Dagger factory for WhatsNewPreferences: each get passes the Context from its provider to
 * WhatsNewModule.providePreferences and rejects a null result, with nothing cached between calls.
 */
package com.fensanix.features.whatsnew.di;

import android.content.Context;
import com.fensanix.features.whatsnew.utils.WhatsNewPreferences;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class WhatsNewModule_ProvidePreferencesFactory implements Factory<WhatsNewPreferences> {
  private final WhatsNewModule module;

  private final Provider<Context> contextProvider;

  public WhatsNewModule_ProvidePreferencesFactory(WhatsNewModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public WhatsNewPreferences get() {
    // The context provider is read again on every call, so each get asks the module anew.
    return providePreferences(module, contextProvider.get());
  }

  // Static entry point for wiring code; it only stores the module and the provider.
  public static WhatsNewModule_ProvidePreferencesFactory create(WhatsNewModule module, Provider<Context> contextProvider) {
    return new WhatsNewModule_ProvidePreferencesFactory(module, contextProvider);
  }

  public static WhatsNewPreferences providePreferences(WhatsNewModule instance, Context context) {
    // checkNotNullFromProvides throws a NullPointerException when the module's method returns
    // null, so a null never enters the graph.
    return Preconditions.checkNotNullFromProvides(instance.providePreferences(context));
  }
}
