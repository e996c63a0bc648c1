/*
 * Binds info_bus_stop_modal, a LinearLayout root with three TextViews: name, locality and atco.
 * inflate builds the tree and passes it to bind, which finds them in that order and throws
 * NullPointerException naming the first missing.
 */
package com.fensanix.moose.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.fensanix.moose.R;

/**
 * Holds the views of info_bus_stop_modal that have an id.
 */
public final class InfoBusStopModalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView locality;

  @NonNull
  public final TextView atco;

  private InfoBusStopModalBinding(@NonNull LinearLayout rootView, @NonNull TextView name, @NonNull TextView locality, @NonNull TextView atco) {
    this.rootView = rootView;
    this.name = name;
    this.locality = locality;
    this.atco = atco;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InfoBusStopModalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InfoBusStopModalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater returns the modal root, not parent, because attaching is done separately; a
    // null parent with attachToParent true throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.info_bus_stop_modal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InfoBusStopModalBinding bind(@NonNull View rootView) {
    int id;
    // On any break id still holds the id just looked up; later lookups are skipped, so with
    // locality and atco both absent the error names locality.
    missingId: {
      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.locality;
      TextView locality = ViewBindings.findChildViewById(rootView, id);
      if (locality == null) {
        break missingId;
      }

      id = R.id.atco;
      TextView atco = ViewBindings.findChildViewById(rootView, id);
      if (atco == null) {
        break missingId;
      }

      // All three fields are checked non-null before this point, and the root cast throws
      // ClassCastException for a non-LinearLayout root.
      return new InfoBusStopModalBinding((LinearLayout) rootView, name, locality, atco);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
