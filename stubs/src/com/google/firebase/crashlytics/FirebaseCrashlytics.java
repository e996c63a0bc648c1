// Stand-in for Firebase Crashlytics (see FirebaseAnalytics beside it): records the custom keys
// and exceptions instead of reporting them; only the members the app calls.
package com.google.firebase.crashlytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FirebaseCrashlytics {
  private static FirebaseCrashlytics instance;

  public final Map<String, String> customKeys = new HashMap<>();

  public final List<Throwable> exceptions = new ArrayList<>();

  private FirebaseCrashlytics() {}

  public static synchronized FirebaseCrashlytics getInstance() {
    if (instance == null) {
      instance = new FirebaseCrashlytics();
    }
    return instance;
  }

  public void setCustomKey(String key, String value) {
    customKeys.put(key, value);
  }

  public void recordException(Throwable throwable) {
    exceptions.add(throwable);
  }
}
