/*
 * Dagger factory that yields a Config by handing a ConfigRepository to the module's
 * providesCurrentConfig. Each get() pulls the repository from its provider and calls the module
 * again, so nothing is cached here. A null result is turned into an exception by the not-null
 * check rather than being injected.
 */
package com.fensanix.config.di;

import com.fensanix.config.api.Config;
import com.fensanix.config.api.repository.ConfigRepository;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ConfigModule_ProvidesCurrentConfigFactory implements Factory<Config> {
  private final ConfigModule module;

  private final Provider<ConfigRepository> configRepositoryProvider;

  public ConfigModule_ProvidesCurrentConfigFactory(ConfigModule module, Provider<ConfigRepository> configRepositoryProvider) {
    this.module = module;
    this.configRepositoryProvider = configRepositoryProvider;
  }

  @Override
  public Config get() {
    return providesCurrentConfig(module, configRepositoryProvider.get());
  }

  public static ConfigModule_ProvidesCurrentConfigFactory create(ConfigModule module, Provider<ConfigRepository> configRepositoryProvider) {
    return new ConfigModule_ProvidesCurrentConfigFactory(module, configRepositoryProvider);
  }

  // get() delegates to this; callers that already hold a module and a repository can call it
  // directly.
  public static Config providesCurrentConfig(ConfigModule instance, ConfigRepository configRepository) {
    return Preconditions.checkNotNullFromProvides(instance.providesCurrentConfig(configRepository));
  }
}
