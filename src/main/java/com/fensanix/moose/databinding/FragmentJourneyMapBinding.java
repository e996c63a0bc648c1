/*
 * Binds fragment_journey_map, whose root is a FrameLayout, to typed fields for its map (a
 * MapHolderView) and its live_buses_prompt TextView. Inflation and binding go through the same
 * inflate-then-bind path, and bind requires both children to be present.
 */
package com.fensanix.moose.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.fensanix.framework.view.MapHolderView;
import com.fensanix.moose.R;

/**
 * Holds the views of fragment_journey_map that have an id.
 */
public final class FragmentJourneyMapBinding implements ViewBinding {
  /**
   * The root is a FrameLayout, so getRoot returns that type and bind casts to it.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MapHolderView map;

  @NonNull
  public final TextView liveBusesPrompt;

  private FragmentJourneyMapBinding(@NonNull FrameLayout rootView, @NonNull MapHolderView map, @NonNull TextView liveBusesPrompt) {
    this.rootView = rootView;
    this.map = map;
    this.liveBusesPrompt = liveBusesPrompt;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentJourneyMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentJourneyMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is returned detached; when attachToParent is true it is added to parent, which must
    // then be non-null.
    View root = inflater.inflate(R.layout.fragment_journey_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentJourneyMapBinding bind(@NonNull View rootView) {
    int id;
    // On a break, id is R.id.map or R.id.live_buses_prompt, whichever lookup failed first.
    missingId: {
      id = R.id.map;
      MapHolderView map = ViewBindings.findChildViewById(rootView, id);
      if (map == null) {
        break missingId;
      }

      id = R.id.live_buses_prompt;
      TextView liveBusesPrompt = ViewBindings.findChildViewById(rootView, id);
      if (liveBusesPrompt == null) {
        break missingId;
      }

      // A root view that is not a FrameLayout fails this cast with ClassCastException.
      return new FragmentJourneyMapBinding((FrameLayout) rootView, map, liveBusesPrompt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
