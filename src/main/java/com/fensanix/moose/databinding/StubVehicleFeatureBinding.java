/*
 * Binds the stub_vehicle_feature layout, a LinearLayout holding a feature-name text view and an
 * action button, into typed fields. Inflating goes through bind, which locates both children by id
 * and throws, naming the absent id, if either cannot be found.
 */
package com.fensanix.moose.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.fensanix.moose.R;

/**
 * Holds the views of stub_vehicle_feature that have an id.
 */
public final class StubVehicleFeatureBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView featureName;

  @NonNull
  public final Button actionButton;

  private StubVehicleFeatureBinding(@NonNull LinearLayout rootView, @NonNull TextView featureName, @NonNull Button actionButton) {
    this.rootView = rootView;
    this.featureName = featureName;
    this.actionButton = actionButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StubVehicleFeatureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StubVehicleFeatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params that match parent;
    // the view is added by hand afterwards only when asked. attachToParent true with a null parent
    // cannot succeed.
    View root = inflater.inflate(R.layout.stub_vehicle_feature, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StubVehicleFeatureBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order, feature_name then action_button. The first miss leaves the
    // block with id still set to it, so the exception below names exactly that view.
    missingId: {
      id = R.id.feature_name;
      TextView featureName = ViewBindings.findChildViewById(rootView, id);
      if (featureName == null) {
        break missingId;
      }

      id = R.id.action_button;
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      // The cast runs only after both children are found, so a root that is not a LinearLayout
      // fails with a ClassCastException rather than the missing-id message.
      return new StubVehicleFeatureBinding((LinearLayout) rootView, featureName, actionButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
