/*
 * Holds the framework's app-wide dependency graph: each binding is a provider field, wired once at
 * construction and exposed through the FrameworkComponent accessors. A caller gets a Builder from
 * builder(), supplies the context and the api, framework and config modules, and calls build().
 * The private constructor then runs initialize, which creates every provider in dependency order.
 * Every provider except the context one is wrapped in DoubleCheck, so its first get() creates the
 * object and later calls return that same object. navigationItems and frameworkPrefs instead
 * compute a new value on each call.
 */
package com.fensanix.framework.di;

import android.content.Context;
import android.content.pm.ShortcutInfo;

import com.fensanix.api.helper.OperatorApiService;
import com.fensanix.config.api.Config;
import com.fensanix.config.api.helper.ConfigApiService;
import com.fensanix.config.api.repository.ConfigRepository;
import com.fensanix.config.api.repository.ConfigRepository_Factory;
import com.fensanix.config.di.ConfigModule;
import com.fensanix.config.di.ConfigModule_ProvidesConfigApiServiceFactory;
import com.fensanix.config.di.ConfigModule_ProvidesCurrentConfigFactory;
import com.fensanix.config.di.ConfigModule_ProvidesOperatorApiServiceFactory;
import com.fensanix.config.di.ConfigModule_ProvidesRetrofitFactory;
import com.fensanix.framework.api.preference.BaseFrameworkPreferences;
import com.fensanix.framework.ui.navigationdrawer.model.MenuItem;
import com.fensanix.framework.util.gps.LocationPermissionPreferences;
import com.fensanix.framework.util.gps.LocationPermissionPreferences_Factory;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import java.util.ArrayList;
import java.util.Map;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class DaggerFrameworkComponent implements FrameworkComponent {
  private Provider<OkHttpClient.Builder> providesOkHttpClientBuilderProvider;

  private Provider<Retrofit.Builder> providesRetrofitBuilderProvider;

  private Provider<Context> contextProvider;

  private Provider<OkHttpClient> providesOkHttpClientProvider;

  private Provider<Retrofit> providesRetrofitProvider;

  private Provider<OperatorApiService> providesOperatorApiServiceProvider;

  /**
   * Two Retrofit providers coexist: providesRetrofitProvider comes from ApiModule and backs
   * OperatorApiService, while this one comes from ConfigModule and backs ConfigApiService.
   */
  private Provider<Retrofit> providesRetrofitProvider2;

  private Provider<ConfigApiService> providesConfigApiServiceProvider;

  private Provider<CoroutineScope> providesSharedAppScopeProvider;

  private Provider<ConfigRepository> configRepositoryProvider;

  private Provider<Config> providesCurrentConfigProvider;

  private Provider<ArrayList<UiModule>> providesUiModulesProvider;

  private Provider<ArrayList<ShortcutInfo>> providesAppShortcutsProvider;

  private Provider<Map<Integer, MenuItem>> providesNavigationOverlayProvider;

  private Provider<LocationPermissionPreferences> locationPermissionPreferencesProvider;

  private final DaggerFrameworkComponent frameworkComponent = this;

  /**
   * Kept because navigationItems calls the module's factory method directly on every call instead
   * of going through a cached provider.
   */
  private final FrameworkModule frameworkModule;

  /**
   * Used only by frameworkPrefs, which builds a new BaseFrameworkPreferences from it on every
   * call.
   */
  private final Context context;

  private DaggerFrameworkComponent(FrameworkModule frameworkModuleParam, ApiModule apiModuleParam,
      ConfigModule configModuleParam, Context contextParam, ApiModule apiModuleParam2,
      FrameworkModule frameworkModuleParam2, ConfigModule configModuleParam2) {
    this.frameworkModule = frameworkModuleParam;
    this.context = contextParam;
    initialize(frameworkModuleParam, apiModuleParam, configModuleParam, contextParam, apiModuleParam2, frameworkModuleParam2, configModuleParam2);

  }

  /**
   * The only way for callers outside this class to get a component, since the constructor is
   * private.
   */
  public static FrameworkComponent.Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final FrameworkModule frameworkModuleParam,
      final ApiModule apiModuleParam, final ConfigModule configModuleParam,
      final Context contextParam, final ApiModule apiModuleParam2,
      final FrameworkModule frameworkModuleParam2, final ConfigModule configModuleParam2) {
    // Order matters here: each create call captures the current value of the provider fields it
    // receives, so a provider must be assigned before any line that passes it on. Moving this line
    // below the OkHttp builder line would hand a null provider to that factory. InstanceFactory
    // wraps the context that already exists, so it needs no caching.
    this.contextProvider = InstanceFactory.create(contextParam);
    this.providesOkHttpClientBuilderProvider = DoubleCheck.provider(ApiModule_ProvidesOkHttpClientBuilderFactory.create(apiModuleParam, contextProvider));
    // The HTTP stack builds up in steps: the client builder depends on the context, the client on
    // that builder, and the Retrofit instance on both the client and the Retrofit builder.
    this.providesOkHttpClientProvider = DoubleCheck.provider(ApiModule_ProvidesOkHttpClientFactory.create(apiModuleParam, providesOkHttpClientBuilderProvider));
    this.providesRetrofitBuilderProvider = DoubleCheck.provider(ApiModule_ProvidesRetrofitBuilderFactory.create(apiModuleParam));
    this.providesRetrofitProvider = DoubleCheck.provider(ApiModule_ProvidesRetrofitFactory.create(apiModuleParam, providesOkHttpClientProvider, providesRetrofitBuilderProvider));
    this.providesOperatorApiServiceProvider = DoubleCheck.provider(ConfigModule_ProvidesOperatorApiServiceFactory.create(configModuleParam, providesRetrofitProvider));
    // The config Retrofit reuses the cached OkHttpClient and Retrofit.Builder rather than getting
    // its own.
    this.providesRetrofitProvider2 = DoubleCheck.provider(ConfigModule_ProvidesRetrofitFactory.create(configModuleParam, providesOkHttpClientProvider, providesRetrofitBuilderProvider));
    this.providesConfigApiServiceProvider = DoubleCheck.provider(ConfigModule_ProvidesConfigApiServiceFactory.create(configModuleParam, providesRetrofitProvider2));
    this.providesSharedAppScopeProvider = DoubleCheck.provider(FrameworkModule_ProvidesSharedAppScopeFactory.create(frameworkModuleParam));
    // The repository needs the context, both API services and the shared coroutine scope, so it
    // must follow all of them. Through DoubleCheck it is created once, on the first
    // configRepository() or config() call.
    this.configRepositoryProvider = DoubleCheck.provider(ConfigRepository_Factory.create(contextProvider, providesOperatorApiServiceProvider, providesConfigApiServiceProvider, providesSharedAppScopeProvider));
    // Config depends on the repository, so the first config() call also creates the repository and
    // everything beneath it, including the HTTP client and both Retrofit instances.
    this.providesCurrentConfigProvider = DoubleCheck.provider(ConfigModule_ProvidesCurrentConfigFactory.create(configModuleParam, configRepositoryProvider));
    this.providesUiModulesProvider = DoubleCheck.provider(FrameworkModule_ProvidesUiModulesFactory.create(frameworkModuleParam));
    this.providesAppShortcutsProvider = DoubleCheck.provider(FrameworkModule_ProvidesAppShortcutsFactory.create(frameworkModuleParam));
    this.providesNavigationOverlayProvider = DoubleCheck.provider(FrameworkModule_ProvidesNavigationOverlayFactory.create(frameworkModuleParam));
    this.locationPermissionPreferencesProvider = DoubleCheck.provider(LocationPermissionPreferences_Factory.create(contextProvider));
  }

  @Override
  public ConfigRepository configRepository() {
    return configRepositoryProvider.get();
  }

  @Override
  public Config config() {
    return providesCurrentConfigProvider.get();
  }

  @Override
  public ArrayList<UiModule> uiModules() {
    return providesUiModulesProvider.get();
  }

  @Override
  public ArrayList<ShortcutInfo> appShortcuts() {
    return providesAppShortcutsProvider.get();
  }

  @Override
  public Map<Integer, MenuItem> navigationItems() {
    // Not cached: each call passes the cached UI module list and navigation overlay to
    // providesNavigationItems and returns the map it builds; the result is not stored here.
    return FrameworkModule_ProvidesNavigationItemsFactory.providesNavigationItems(frameworkModule, providesUiModulesProvider.get(), providesNavigationOverlayProvider.get());
  }

  @Override
  public Map<Integer, MenuItem> navigationOverlay() {
    return providesNavigationOverlayProvider.get();
  }

  @Override
  public LocationPermissionPreferences locationPrefs() {
    return locationPermissionPreferencesProvider.get();
  }

  @Override
  public BaseFrameworkPreferences frameworkPrefs() {
    return new BaseFrameworkPreferences(context);
  }

  /**
   * Collects the four required inputs. Each setter rejects null at once with a
   * NullPointerException and returns the builder for chaining.
   */
  private static final class Builder implements FrameworkComponent.Builder {
    private FrameworkModule frameworkModule;

    private ApiModule apiModule;

    private ConfigModule configModule;

    private Context context;

    @Override
    public Builder context(Context contextParam) {
      this.context = Preconditions.checkNotNull(contextParam);
      return this;
    }

    @Override
    public Builder apiModule(ApiModule apiModuleParam) {
      this.apiModule = Preconditions.checkNotNull(apiModuleParam);
      return this;
    }

    @Override
    public Builder frameworkModule(FrameworkModule frameworkModuleParam) {
      this.frameworkModule = Preconditions.checkNotNull(frameworkModuleParam);
      return this;
    }

    @Override
    public Builder configModule(ConfigModule configModuleParam) {
      this.configModule = Preconditions.checkNotNull(configModuleParam);
      return this;
    }

    @Override
    public FrameworkComponent build() {
      // Each checkBuilderRequirement throws IllegalStateException if that setter was never called,
      // so build() fails before any provider is wired.
      Preconditions.checkBuilderRequirement(context, Context.class);
      Preconditions.checkBuilderRequirement(apiModule, ApiModule.class);
      Preconditions.checkBuilderRequirement(frameworkModule, FrameworkModule.class);
      Preconditions.checkBuilderRequirement(configModule, ConfigModule.class);
      return new DaggerFrameworkComponent(new FrameworkModule(), new ApiModule(), new ConfigModule(), context, apiModule, frameworkModule, configModule);
    }
  }
}
