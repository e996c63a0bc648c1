/*
 * Dagger factory for ConfigRepository that holds one provider for each constructor argument:
 * context, operator API service, config API service and coroutine scope. Each get() asks every
 * provider for a value and constructs a new repository, so this class keeps no instance itself.
 * The static create and newInstance offer the same two steps without going through an instance.
 */
package com.fensanix.config.api.repository;

import android.content.Context;
import com.fensanix.api.helper.OperatorApiService;
import com.fensanix.config.api.helper.ConfigApiService;
import dagger.internal.Factory;
import javax.inject.Provider;
import kotlinx.coroutines.CoroutineScope;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ConfigRepository_Factory implements Factory<ConfigRepository> {
  // Providers are only stored at construction; none of them is called until get() runs.
  private final Provider<Context> contextProvider;

  private final Provider<OperatorApiService> operatorApiServiceProvider;

  private final Provider<ConfigApiService> configApiServiceProvider;

  private final Provider<CoroutineScope> scopeProvider;

  public ConfigRepository_Factory(Provider<Context> contextProvider, Provider<OperatorApiService> operatorApiServiceProvider, Provider<ConfigApiService> configApiServiceProvider, Provider<CoroutineScope> scopeProvider) {
    this.contextProvider = contextProvider;
    this.operatorApiServiceProvider = operatorApiServiceProvider;
    this.configApiServiceProvider = configApiServiceProvider;
    this.scopeProvider = scopeProvider;
  }

  @Override
  public ConfigRepository get() {
    return newInstance(contextProvider.get(), operatorApiServiceProvider.get(), configApiServiceProvider.get(), scopeProvider.get());
  }

  public static ConfigRepository_Factory create(Provider<Context> contextProvider, Provider<OperatorApiService> operatorApiServiceProvider, Provider<ConfigApiService> configApiServiceProvider, Provider<CoroutineScope> scopeProvider) {
    return new ConfigRepository_Factory(contextProvider, operatorApiServiceProvider, configApiServiceProvider, scopeProvider);
  }

  // Builds a repository from values already at hand, bypassing the providers.
  public static ConfigRepository newInstance(Context context, OperatorApiService operatorApiService, ConfigApiService configApiService, CoroutineScope scope) {
    return new ConfigRepository(context, operatorApiService, configApiService, scope);
  }
}
