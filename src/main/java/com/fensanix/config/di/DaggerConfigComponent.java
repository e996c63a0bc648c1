/*
 * Assembles the config component through a builder that needs both a context and a config module
 * before build succeeds. The built component keeps only the module and returns it from
 * configModule.
 */
package com.fensanix.config.di;

import android.content.Context;

import com.fensanix.config.api.repository.ConfigRepository;

import dagger.internal.Preconditions;

@SuppressWarnings("unchecked")
public final class DaggerConfigComponent implements ConfigComponent {
  private final ConfigModule configModule;

  private final DaggerConfigComponent configComponent = this;

  private DaggerConfigComponent(Context context, ConfigModule configModuleParam) {
    this.configModule = configModuleParam;
  }

  public static ConfigComponent.Builder builder() {
    return new Builder();
  }

  @Override
  public ConfigModule configModule() {
    return configModule;
  }

  @Override
  public void inject(ConfigRepository client) {
  }

  private static final class Builder implements ConfigComponent.Builder {
    private Context context;

    private ConfigModule configModule;

    @Override
    public Builder context(Context context) {
      // Null is rejected in the setter, so a missing value fails where it is passed rather than at
      // build time.
      this.context = Preconditions.checkNotNull(context);
      return this;
    }

    @Override
    public Builder configModule(ConfigModule module) {
      this.configModule = Preconditions.checkNotNull(module);
      return this;
    }

    @Override
    public ConfigComponent build() {
      // Each requirement check throws if its setter was never called, and the exception names the
      // missing type.
      Preconditions.checkBuilderRequirement(context, Context.class);
      Preconditions.checkBuilderRequirement(configModule, ConfigModule.class);
      return new DaggerConfigComponent(context, configModule);
    }
  }
}
