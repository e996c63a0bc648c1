/*
 * Lets Dagger fill LineActivity's @Inject fields. injectMembers asks each provider for one value
 * and passes it to a static method that assigns the field directly; this works because the
 * activity's lateinit properties expose their backing fields. Each static method can also be
 * called alone to set one field. Because it holds providers rather than values, each injection
 * gets whatever a provider returns at that moment.
 */
package com.fensanix.features.lines.ui.activity;

import com.fensanix.api.preference.PromptPreferences;
import com.fensanix.features.disruptions.api.repository.DisruptionsRepository;
import com.fensanix.features.favourites.api.repository.FavouritesRepository;
import com.fensanix.features.lines.api.helper.LineHelper;
import com.fensanix.features.lines.ui.adapter.timetable.TimetableAdapter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the timetable screen's five injected fields, in declaration order, from their providers.
 * The bindings' scopes decide which of them are shared with other screens.
 */
public final class LineActivity_MembersInjector implements MembersInjector<LineActivity> {
  private final Provider<FavouritesRepository> favouritesRepositoryProvider;

  private final Provider<LineHelper> lineHelperProvider;

  private final Provider<TimetableAdapter> timetableAdapterProvider;

  private final Provider<PromptPreferences> promptsPreferencesProvider;

  private final Provider<DisruptionsRepository> disruptionsRepositoryProvider;

  /**
   * The five providers are stored as given, and no value is requested until injectMembers runs.
   */
  public LineActivity_MembersInjector(Provider<FavouritesRepository> favouritesRepositoryProvider,
      Provider<LineHelper> lineHelperProvider,
      Provider<TimetableAdapter> timetableAdapterProvider,
      Provider<PromptPreferences> promptsPreferencesProvider,
      Provider<DisruptionsRepository> disruptionsRepositoryProvider) {
    this.favouritesRepositoryProvider = favouritesRepositoryProvider;
    this.lineHelperProvider = lineHelperProvider;
    this.timetableAdapterProvider = timetableAdapterProvider;
    this.promptsPreferencesProvider = promptsPreferencesProvider;
    this.disruptionsRepositoryProvider = disruptionsRepositoryProvider;
  }

  public static MembersInjector<LineActivity> create(Provider<FavouritesRepository> favouritesRepositoryProvider,
      Provider<LineHelper> lineHelperProvider,
      Provider<TimetableAdapter> timetableAdapterProvider,
      Provider<PromptPreferences> promptsPreferencesProvider,
      Provider<DisruptionsRepository> disruptionsRepositoryProvider) {
    return new LineActivity_MembersInjector(favouritesRepositoryProvider, lineHelperProvider, timetableAdapterProvider, promptsPreferencesProvider, disruptionsRepositoryProvider);
  }

  @Override
  public void injectMembers(LineActivity instance) {
    // Each get() happens here, once per injected activity, so every new activity receives new
    // instances or shared ones, as the providers decide.
    injectFavouritesRepository(instance, favouritesRepositoryProvider.get());
    injectLineHelper(instance, lineHelperProvider.get());
    // The adapter injected here is the one bindUi attaches to the timetable list.
    injectTimetableAdapter(instance, timetableAdapterProvider.get());
    injectPromptsPreferences(instance, promptsPreferencesProvider.get());
    injectDisruptionsRepository(instance, disruptionsRepositoryProvider.get());
  }

  public static void injectFavouritesRepository(LineActivity instance, FavouritesRepository favouritesRepository) {
    // These writes need the activity's properties to stay non-private lateinit vars with these
    // exact names.
    instance.favouritesRepository = favouritesRepository;
  }

  public static void injectLineHelper(LineActivity instance, LineHelper lineHelper) {
    instance.lineHelper = lineHelper;
  }

  public static void injectTimetableAdapter(LineActivity instance, TimetableAdapter timetableAdapter) {
    instance.timetableAdapter = timetableAdapter;
  }

  public static void injectPromptsPreferences(LineActivity instance, PromptPreferences promptsPreferences) {
    instance.promptsPreferences = promptsPreferences;
  }

  public static void injectDisruptionsRepository(LineActivity instance, DisruptionsRepository disruptionsRepository) {
    // Sets the repository from which watchAlerts reads its filtered alert flow.
    instance.disruptionsRepository = disruptionsRepository;
  }
}
