/*
 * Wraps the stub_preference layout: a LinearLayout root with a settings header text and an inner
 * LinearLayout container. inflate creates the tree and passes its root to bind, which looks up the
 * header first and the container second. Either one missing makes bind throw, naming the first one
 * it failed to find.
 */
package com.fensanix.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.fensanix.user.R;

/**
 * Holds the views of stub_preference that have an id.
 */
public final class StubPreferenceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView settingsHeader;

  @NonNull
  public final LinearLayout container;

  private StubPreferenceBinding(@NonNull LinearLayout rootView, @NonNull TextView settingsHeader, @NonNull LinearLayout container) {
    this.rootView = rootView;
    this.settingsHeader = settingsHeader;
    this.container = container;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StubPreferenceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StubPreferenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps the new view as the return value; any attaching is
    // done by the addView call below.
    View root = inflater.inflate(R.layout.stub_preference, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StubPreferenceBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in a fixed order, header then container, so when both are absent the message
    // names settings_header.
    missingId: {
      id = R.id.settings_header;
      TextView settingsHeader = ViewBindings.findChildViewById(rootView, id);
      if (settingsHeader == null) {
        break missingId;
      }

      // ViewBindings.findChildViewById searches the children of rootView, so a root that itself
      // carries R.id.container does not satisfy this lookup.
      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; any other root type throws
      // ClassCastException.
      return new StubPreferenceBinding((LinearLayout) rootView, settingsHeader, container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
