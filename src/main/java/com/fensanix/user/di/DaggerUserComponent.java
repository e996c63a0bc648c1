/*
 * Builds the object graph for the user features from a Context and a UserModule supplied to the
 * Builder. The graph is a chain of providers for token storage, the HTTP client, Retrofit, the API
 * services, the user repository and the view-model factories. Construction only wires these
 * providers: nothing is created until an accessor or inject method calls get(). At that point
 * dependencies resolve on demand and, where wrapped in DoubleCheck, are cached for the life of
 * this component. The four nested component classes read this instance's provider fields directly,
 * so account, login and terms screens share one factory or repository, while each preferences
 * component keeps its own.
 */
package com.fensanix.user.di;

import android.content.Context;

import com.fensanix.api.preference.OAuthTokenPreference;
import com.fensanix.api.repository.UserRepository;
import com.fensanix.features.account.api.AccountApiService;
import com.fensanix.features.account.di.AccountComponent;
import com.fensanix.features.account.di.AccountUiModule;
import com.fensanix.features.account.ui.activity.AccountActivity;
import com.fensanix.features.account.ui.activity.AccountActivity_MembersInjector;
import com.fensanix.features.account.ui.fragment.AccountManageFragment;
import com.fensanix.features.account.ui.fragment.AccountManageFragment_MembersInjector;
import com.fensanix.features.account.ui.fragment.ChangeEmailFragment;
import com.fensanix.features.account.ui.fragment.ChangeEmailFragment_MembersInjector;
import com.fensanix.features.account.ui.fragment.DeleteAccountFragment;
import com.fensanix.features.account.ui.fragment.DeleteAccountFragment_MembersInjector;
import com.fensanix.features.account.ui.fragment.PasswordResetFragment;
import com.fensanix.features.account.ui.fragment.PasswordResetFragment_MembersInjector;
import com.fensanix.features.account.ui.viewmodel.AccountViewModel;
import com.fensanix.features.account.ui.viewmodel.AccountViewModel_Factory_Factory;
import com.fensanix.features.login.api.helper.LoginApiService;
import com.fensanix.features.login.di.LoginComponent;
import com.fensanix.features.login.di.LoginUiModule;
import com.fensanix.features.login.ui.activity.UserAuthenticationActivity;
import com.fensanix.features.login.ui.activity.UserAuthenticationActivity_MembersInjector;
import com.fensanix.features.login.ui.fragment.LoginFragment;
import com.fensanix.features.login.ui.fragment.LoginFragment_MembersInjector;
import com.fensanix.features.login.ui.fragment.PasswordRecoveryFragment;
import com.fensanix.features.login.ui.fragment.PasswordRecoveryFragment_MembersInjector;
import com.fensanix.features.login.ui.fragment.RegisterFragment;
import com.fensanix.features.login.ui.fragment.RegisterFragment_MembersInjector;
import com.fensanix.features.login.ui.fragment.RegisterPreferencesFragment;
import com.fensanix.features.login.ui.fragment.RegisterPreferencesFragment_MembersInjector;
import com.fensanix.features.login.ui.viewmodel.UserAuthenticationViewModel;
import com.fensanix.features.login.ui.viewmodel.UserAuthenticationViewModel_Factory_Factory;
import com.fensanix.features.preferences.api.provider.OptInPreferenceProvider;
import com.fensanix.features.preferences.api.provider.OptInPreferenceProvider_Factory;
import com.fensanix.features.preferences.api.service.UserPreferenceService;
import com.fensanix.features.preferences.di.PreferencesComponent;
import com.fensanix.features.preferences.di.PreferencesUiModule;
import com.fensanix.features.preferences.ui.activity.PreferencesActivity;
import com.fensanix.features.preferences.ui.activity.PreferencesActivity_MembersInjector;
import com.fensanix.features.preferences.ui.viewmodel.PreferencesViewModel;
import com.fensanix.features.preferences.ui.viewmodel.PreferencesViewModel_Factory_Factory;
import com.fensanix.features.terms.api.helpers.TermsApiService;
import com.fensanix.features.terms.api.helpers.TermsRepository;
import com.fensanix.features.terms.api.helpers.TermsRepository_Factory;
import com.fensanix.features.terms.api.preference.TermsPreference;
import com.fensanix.features.terms.di.TermsComponent;
import com.fensanix.features.terms.di.TermsUiModule;
import com.fensanix.features.terms.ui.activity.TermsActivity;
import com.fensanix.features.terms.ui.activity.TermsActivity_MembersInjector;
import com.fensanix.features.terms.ui.activity.ViewTermsActivity;
import com.fensanix.features.terms.ui.activity.ViewTermsActivity_MembersInjector;
import com.fensanix.framework.di.ApiModule;
import com.fensanix.framework.di.ApiModule_ProvidesOkHttpClientBuilderFactory;
import com.fensanix.framework.di.ApiModule_ProvidesOkHttpClientFactory;
import com.fensanix.framework.di.ApiModule_ProvidesRetrofitBuilderFactory;
import com.fensanix.framework.di.ApiModule_ProvidesRetrofitFactory;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class DaggerUserComponent implements UserComponent {
  // Kept only so userModule() can hand back the exact module the builder received; provider wiring
  // takes the module from the constructor arguments instead.
  private final UserModule userModule;

  private final DaggerUserComponent userComponent = this;

  // Each provider field is assigned once in initialize() and never reassigned, and the nested
  // component classes read these fields directly. Sharing across screens therefore rests on them
  // staying the same objects for the component's life. This one returns the builder's Context on
  // every get().
  private Provider<Context> contextProvider;

  private Provider<OAuthTokenPreference> providesOAuthTokenPreferencesProvider;

  private Provider<OkHttpClient.Builder> providesOkHttpClientBuilderProvider;

  private Provider<OkHttpClient> providesOkHttpClientProvider;

  private Provider<Retrofit.Builder> providesRetrofitBuilderProvider;

  private Provider<Retrofit> providesRetrofitProvider;

  private Provider<LoginApiService> providesLoginApiServiceProvider;

  private Provider<AccountApiService> providesAccountApiServiceProvider;

  // The repository is built from token storage plus the login and account API services. It is
  // consumed by the UI modules, the opt-in provider and both view-model factories, and because it
  // is memoized all of them receive the same instance.
  private Provider<UserRepository> providesUserRepositoryProvider;

  private Provider<TermsPreference> providesTermsPreferencesProvider;

  private Provider<AccountUiModule> providesAccountUiModuleProvider;

  private Provider<LoginUiModule> providesLoginUiModuleProvider;

  private Provider<TermsUiModule> providesTermsUiModuleProvider;

  private Provider<UserPreferenceService> providesUserPreferenceApiServiceProvider;

  private Provider<OptInPreferenceProvider> optInPreferenceProvider;

  private Provider<PreferencesUiModule> providesPreferencesUiModuleProvider;

  private Provider<AccountViewModel.Factory> accountViewModelFactoryProvider;

  private Provider<TermsApiService> providesTermsApiServiceProvider;

  private Provider<TermsRepository> termsRepositoryProvider;

  private Provider<UserAuthenticationViewModel.Factory> userAuthenticationViewModelFactoryProvider;

  // build() passes the builder-supplied module as both: userModuleParam receives every provides
  // call, and userModuleParam2 is kept for userModule().
  private DaggerUserComponent(UserModule userModuleParam, ApiModule apiModuleParam,
      Context contextParam, UserModule userModuleParam2) {
    this.userModule = userModuleParam2;
    // All provider fields are filled before the constructor returns, so no accessor or nested
    // component can ever read a null provider.
    initialize(userModuleParam, apiModuleParam, contextParam, userModuleParam2);

  }

  // Callers must set both context and userModule before build(), which otherwise throws.
  public static UserComponent.Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final UserModule userModuleParam, final ApiModule apiModuleParam,
      final Context contextParam, final UserModule userModuleParam2) {
    // The assignments below run in dependency order. Each factory captures the provider objects
    // passed to it at creation time, so a provider must be assigned before any line that hands it
    // on, or that factory would hold null. DoubleCheck makes the first get() build the value and
    // later calls return the cached one.
    this.contextProvider = InstanceFactory.create(contextParam);
    this.providesOAuthTokenPreferencesProvider = DoubleCheck.provider(UserModule_ProvidesOAuthTokenPreferencesFactory.create(userModuleParam, contextProvider));
    this.providesOkHttpClientBuilderProvider = DoubleCheck.provider(ApiModule_ProvidesOkHttpClientBuilderFactory.create(apiModuleParam, contextProvider));
    // The client is built from the shared OkHttpClient.Builder, and Retrofit from the client plus
    // its own builder; none of them exists until the first API service is requested.
    this.providesOkHttpClientProvider = DoubleCheck.provider(ApiModule_ProvidesOkHttpClientFactory.create(apiModuleParam, providesOkHttpClientBuilderProvider));
    this.providesRetrofitBuilderProvider = DoubleCheck.provider(ApiModule_ProvidesRetrofitBuilderFactory.create(apiModuleParam));
    this.providesRetrofitProvider = DoubleCheck.provider(ApiModule_ProvidesRetrofitFactory.create(apiModuleParam, providesOkHttpClientProvider, providesRetrofitBuilderProvider));
    this.providesLoginApiServiceProvider = DoubleCheck.provider(UserModule_ProvidesLoginApiServiceFactory.create(userModuleParam, providesRetrofitProvider));
    this.providesAccountApiServiceProvider = DoubleCheck.provider(UserModule_ProvidesAccountApiServiceFactory.create(userModuleParam, providesRetrofitProvider));
    // Example: the first userRepository() call resolves the token preference (from Context) and
    // then the login service. That service pulls Retrofit, OkHttpClient, OkHttpClient.Builder and
    // finally Context. The account service then reuses the now-cached Retrofit, and a second call
    // returns the cached repository with no further work.
    this.providesUserRepositoryProvider = DoubleCheck.provider(UserModule_ProvidesUserRepositoryFactory.create(userModuleParam, providesOAuthTokenPreferencesProvider, providesLoginApiServiceProvider, providesAccountApiServiceProvider));
    this.providesTermsPreferencesProvider = DoubleCheck.provider(UserModule_ProvidesTermsPreferencesFactory.create(userModuleParam, contextProvider));
    this.providesAccountUiModuleProvider = DoubleCheck.provider(UserModule_ProvidesAccountUiModuleFactory.create(userModuleParam, contextProvider, providesUserRepositoryProvider));
    this.providesLoginUiModuleProvider = DoubleCheck.provider(UserModule_ProvidesLoginUiModuleFactory.create(userModuleParam, contextProvider, providesUserRepositoryProvider));
    this.providesTermsUiModuleProvider = DoubleCheck.provider(UserModule_ProvidesTermsUiModuleFactory.create(userModuleParam, contextProvider));
    this.providesUserPreferenceApiServiceProvider = DoubleCheck.provider(UserModule_ProvidesUserPreferenceApiServiceFactory.create(userModuleParam, providesRetrofitProvider));
    // Left without DoubleCheck, so each get() constructs a new opt-in provider from the cached
    // repository and preference service.
    this.optInPreferenceProvider = OptInPreferenceProvider_Factory.create(providesUserRepositoryProvider, providesUserPreferenceApiServiceProvider);
    this.providesPreferencesUiModuleProvider = DoubleCheck.provider(UserModule_ProvidesPreferencesUiModuleFactory.create(userModuleParam, contextProvider, providesUserRepositoryProvider, optInPreferenceProvider));
    // Memoized at this level, so every AccountComponentImpl, however many are created, injects the
    // same AccountViewModel.Factory.
    this.accountViewModelFactoryProvider = DoubleCheck.provider(AccountViewModel_Factory_Factory.create(providesUserRepositoryProvider, providesUserPreferenceApiServiceProvider));
    this.providesTermsApiServiceProvider = DoubleCheck.provider(UserModule_ProvidesTermsApiServiceFactory.create(userModuleParam, providesRetrofitProvider));
    this.termsRepositoryProvider = DoubleCheck.provider(TermsRepository_Factory.create(providesTermsApiServiceProvider, providesTermsPreferencesProvider));
    // Needs termsRepositoryProvider, so it must stay after the previous line. Being memoized here,
    // it is shared by every LoginComponentImpl.
    this.userAuthenticationViewModelFactoryProvider = DoubleCheck.provider(UserAuthenticationViewModel_Factory_Factory.create(providesUserRepositoryProvider, termsRepositoryProvider, providesUserPreferenceApiServiceProvider));
  }

  // The first call may build the whole network stack; later calls return the cached repository.
  @Override
  public UserRepository userRepository() {
    return providesUserRepositoryProvider.get();
  }

  @Override
  public TermsPreference termsPreference() {
    return providesTermsPreferencesProvider.get();
  }

  // Returned directly rather than through a provider, so it is the very instance passed to the
  // builder.
  @Override
  public UserModule userModule() {
    return userModule;
  }

  @Override
  public AccountUiModule accountUiModule() {
    return providesAccountUiModuleProvider.get();
  }

  @Override
  public LoginUiModule loginUiModule() {
    return providesLoginUiModuleProvider.get();
  }

  @Override
  public TermsUiModule termsUiModule() {
    return providesTermsUiModuleProvider.get();
  }

  @Override
  public PreferencesUiModule preferencesUiModule() {
    return providesPreferencesUiModuleProvider.get();
  }

  // Each call makes a new subcomponent, but because it reads the parent's memoized providers,
  // separate instances still inject the same factory.
  @Override
  public AccountComponent accountComponent() {
    return new AccountComponentImpl(userComponent);
  }

  @Override
  public LoginComponent loginComponent() {
    return new LoginComponentImpl(userComponent);
  }

  @Override
  public TermsComponent termsComponent() {
    return new TermsComponentImpl(userComponent);
  }

  // Unlike the other three, each PreferencesComponentImpl holds its own memoized view-model
  // factory, so two calls here give components that inject different PreferencesViewModel.Factory
  // instances.
  @Override
  public PreferencesComponent preferencesComponent() {
    return new PreferencesComponentImpl(userComponent);
  }

  // Collects the two required inputs. The setters reject null at once with a NullPointerException
  // from checkNotNull, and build() rejects any input that was never set.
  private static final class Builder implements UserComponent.Builder {
    private Context context;

    private UserModule userModule;

    @Override
    public Builder context(Context context) {
      this.context = Preconditions.checkNotNull(context);
      return this;
    }

    @Override
    public Builder userModule(UserModule userModule) {
      this.userModule = Preconditions.checkNotNull(userModule);
      return this;
    }

    @Override
    public UserComponent build() {
      // If either setter was never called, checkBuilderRequirement throws IllegalStateException
      // naming the missing class; a fresh ApiModule is created for each build.
      Preconditions.checkBuilderRequirement(context, Context.class);
      Preconditions.checkBuilderRequirement(userModule, UserModule.class);
      // The supplied module is the instance whose provides methods run.
      return new DaggerUserComponent(userModule, new ApiModule(), context, userModule);
    }
  }

  // Has no providers of its own and keeps no state beyond the parent reference; every account
  // screen gets the parent's AccountViewModel.Factory.
  private static final class AccountComponentImpl implements AccountComponent {
    private final DaggerUserComponent userComponent;

    private final AccountComponentImpl accountComponentImpl = this;

    private AccountComponentImpl(DaggerUserComponent userComponent) {
      this.userComponent = userComponent;
    }

    @Override
    public void inject(AccountActivity accountActivity) {
      injectAccountActivity(accountActivity);
    }

    @Override
    public void inject(AccountManageFragment accountManageFragment) {
      injectAccountManageFragment(accountManageFragment);
    }

    @Override
    public void inject(ChangeEmailFragment changeEmailFragment) {
      injectChangeEmailFragment(changeEmailFragment);
    }

    @Override
    public void inject(PasswordResetFragment passwordResetFragment) {
      injectPasswordResetFragment(passwordResetFragment);
    }

    @Override
    public void inject(DeleteAccountFragment deleteAccountFragment) {
      injectDeleteAccountFragment(deleteAccountFragment);
    }

    private AccountActivity injectAccountActivity(AccountActivity instance) {
      // The first injection on any account screen creates the factory through the parent's
      // DoubleCheck; later injections reuse it.
      AccountActivity_MembersInjector.injectViewModelFactory(instance, userComponent.accountViewModelFactoryProvider.get());
      return instance;
    }

    private AccountManageFragment injectAccountManageFragment(AccountManageFragment instance) {
      AccountManageFragment_MembersInjector.injectViewModelFactory(instance, userComponent.accountViewModelFactoryProvider.get());
      return instance;
    }

    private ChangeEmailFragment injectChangeEmailFragment(ChangeEmailFragment instance) {
      ChangeEmailFragment_MembersInjector.injectViewModelFactory(instance, userComponent.accountViewModelFactoryProvider.get());
      return instance;
    }

    private PasswordResetFragment injectPasswordResetFragment(PasswordResetFragment instance) {
      PasswordResetFragment_MembersInjector.injectViewModelFactory(instance, userComponent.accountViewModelFactoryProvider.get());
      return instance;
    }

    private DeleteAccountFragment injectDeleteAccountFragment(DeleteAccountFragment instance) {
      DeleteAccountFragment_MembersInjector.injectViewModelFactory(instance, userComponent.accountViewModelFactoryProvider.get());
      return instance;
    }
  }

  // Injects every login and registration screen with the parent's shared
  // UserAuthenticationViewModel.Factory and holds no providers itself.
  private static final class LoginComponentImpl implements LoginComponent {
    private final DaggerUserComponent userComponent;

    private final LoginComponentImpl loginComponentImpl = this;

    private LoginComponentImpl(DaggerUserComponent userComponent) {
      this.userComponent = userComponent;
    }

    @Override
    public void inject(UserAuthenticationActivity userAuthenticationActivity) {
      injectUserAuthenticationActivity(userAuthenticationActivity);
    }

    @Override
    public void inject(LoginFragment loginFragment) {
      injectLoginFragment(loginFragment);
    }

    @Override
    public void inject(RegisterFragment registerFragment) {
      injectRegisterFragment(registerFragment);
    }

    @Override
    public void inject(PasswordRecoveryFragment passwordRecoveryFragment) {
      injectPasswordRecoveryFragment(passwordRecoveryFragment);
    }

    @Override
    public void inject(RegisterPreferencesFragment registerPreferencesFragment) {
      injectRegisterPreferencesFragment(registerPreferencesFragment);
    }

    private UserAuthenticationActivity injectUserAuthenticationActivity(
        UserAuthenticationActivity instance) {
      // The first call here can also trigger building the terms API service and terms repository,
      // since the factory depends on them.
      UserAuthenticationActivity_MembersInjector.injectViewModelFactory(instance, userComponent.userAuthenticationViewModelFactoryProvider.get());
      return instance;
    }

    private LoginFragment injectLoginFragment(LoginFragment instance) {
      LoginFragment_MembersInjector.injectViewModelFactory(instance, userComponent.userAuthenticationViewModelFactoryProvider.get());
      return instance;
    }

    private RegisterFragment injectRegisterFragment(RegisterFragment instance) {
      RegisterFragment_MembersInjector.injectViewModelFactory(instance, userComponent.userAuthenticationViewModelFactoryProvider.get());
      return instance;
    }

    private PasswordRecoveryFragment injectPasswordRecoveryFragment(
        PasswordRecoveryFragment instance) {
      PasswordRecoveryFragment_MembersInjector.injectViewModelFactory(instance, userComponent.userAuthenticationViewModelFactoryProvider.get());
      return instance;
    }

    private RegisterPreferencesFragment injectRegisterPreferencesFragment(
        RegisterPreferencesFragment instance) {
      RegisterPreferencesFragment_MembersInjector.injectViewModelFactory(instance, userComponent.userAuthenticationViewModelFactoryProvider.get());
      return instance;
    }
  }

  // Both terms activities receive the parent's memoized TermsRepository, so they get the same
  // repository instance.
  private static final class TermsComponentImpl implements TermsComponent {
    private final DaggerUserComponent userComponent;

    private final TermsComponentImpl termsComponentImpl = this;

    private TermsComponentImpl(DaggerUserComponent userComponent) {
      this.userComponent = userComponent;
    }

    @Override
    public void inject(TermsActivity termsActivity) {
      injectTermsActivity(termsActivity);
    }

    @Override
    public void inject(ViewTermsActivity viewTermsActivity) {
      injectViewTermsActivity(viewTermsActivity);
    }

    private TermsActivity injectTermsActivity(TermsActivity instance) {
      TermsActivity_MembersInjector.injectTermsRepo(instance, userComponent.termsRepositoryProvider.get());
      return instance;
    }

    private ViewTermsActivity injectViewTermsActivity(ViewTermsActivity instance) {
      ViewTermsActivity_MembersInjector.injectTermsRepo(instance, userComponent.termsRepositoryProvider.get());
      return instance;
    }
  }

  private static final class PreferencesComponentImpl implements PreferencesComponent {
    private final DaggerUserComponent userComponent;

    private final PreferencesComponentImpl preferencesComponentImpl = this;

    private Provider<PreferencesViewModel.Factory> factoryProvider;

    private PreferencesComponentImpl(DaggerUserComponent userComponent) {
      this.userComponent = userComponent;

      initialize();

    }

    @SuppressWarnings("unchecked")
    private void initialize() {
      // Depends only on the parent's Context provider. This DoubleCheck caches per
      // PreferencesComponentImpl, not per parent, so a new component means a new factory.
      this.factoryProvider = DoubleCheck.provider(PreferencesViewModel_Factory_Factory.create(userComponent.contextProvider));
    }

    @Override
    public void inject(PreferencesActivity preferencesActivity) {
      injectPreferencesActivity(preferencesActivity);
    }

    private PreferencesActivity injectPreferencesActivity(PreferencesActivity instance) {
      // Within one component, repeated injections reuse the factory made on the first call.
      PreferencesActivity_MembersInjector.injectViewModelFactory(instance, factoryProvider.get());
      return instance;
    }
  }
}
