/*
 * Sets the EventsHelper and AttractionsHelper fields on an EventsListFragment. injectMembers pulls
 * one value from each provider and hands it to the matching static setter. DaggerEventsComponent
 * calls those setters directly with its cached helpers, in the same order.
 */
package com.fensanix.features.attractions.ui.fragment;

import com.fensanix.features.attractions.api.helper.AttractionsHelper;
import com.fensanix.features.attractions.api.helper.EventsHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class EventsListFragment_MembersInjector implements MembersInjector<EventsListFragment> {
  private final Provider<EventsHelper> eventsHelperProvider;

  private final Provider<AttractionsHelper> attractionsHelperProvider;

  public EventsListFragment_MembersInjector(Provider<EventsHelper> eventsHelperProvider,
      Provider<AttractionsHelper> attractionsHelperProvider) {
    this.eventsHelperProvider = eventsHelperProvider;
    this.attractionsHelperProvider = attractionsHelperProvider;
  }

  public static MembersInjector<EventsListFragment> create(
      Provider<EventsHelper> eventsHelperProvider,
      Provider<AttractionsHelper> attractionsHelperProvider) {
    return new EventsListFragment_MembersInjector(eventsHelperProvider, attractionsHelperProvider);
  }

  @Override
  public void injectMembers(EventsListFragment instance) {
    // The events helper is set before the attractions helper; each provider is read once per
    // injection.
    injectEventsHelper(instance, eventsHelperProvider.get());
    injectAttractionsHelper(instance, attractionsHelperProvider.get());
  }

  // Static so a component can pass a helper it already holds without wrapping it in a provider.
  public static void injectEventsHelper(EventsListFragment instance, EventsHelper eventsHelper) {
    // Direct field write, allowed because this class is in the fragment's package.
    instance.eventsHelper = eventsHelper;
  }

  public static void injectAttractionsHelper(EventsListFragment instance,
      AttractionsHelper attractionsHelper) {
    // Overwrites any helper already in the field.
    instance.attractionsHelper = attractionsHelper;
  }
}
