// Stand-in for Firebase Analytics: the served library needs the real Play services tasks and
// basement, which this build replaces with stand-ins for Robolectric. It records what the app
// logs instead of sending it; only the members the app calls.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FirebaseAnalytics {
  private static FirebaseAnalytics instance;

  /** The events logged so far, in order: name and parameters. */
  public final List<Map.Entry<String, Bundle>> events = new ArrayList<>();

  public final Map<String, String> userProperties = new HashMap<>();

  public String userId;

  private FirebaseAnalytics() {}

  public static synchronized FirebaseAnalytics getInstance(Context context) {
    if (instance == null) {
      instance = new FirebaseAnalytics();
    }
    return instance;
  }

  public void setUserId(String id) {
    userId = id;
  }

  public void setUserProperty(String name, String value) {
    userProperties.put(name, value);
  }

  public void logEvent(String name, Bundle params) {
    events.add(new java.util.AbstractMap.SimpleImmutableEntry<>(name, params));
  }

  public static final class Param {
    public static final String SCREEN_NAME = "screen_name";
    public static final String SCREEN_CLASS = "screen_class";

    private Param() {}
  }

  public static final class Event {
    public static final String SCREEN_VIEW = "screen_view";

    private Event() {}
  }
}
