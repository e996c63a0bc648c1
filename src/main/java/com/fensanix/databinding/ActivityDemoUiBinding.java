/*
 * Binds the demo UI layout to typed fields: a scroll view holding caution, error, info, success
 * and warning buttons, an icon, a passenger text input and two verification requirement texts.
 * inflate builds the view tree from the layout resource and passes its root to bind, which
 * resolves all nine children by id in a fixed order. Construction only happens after every lookup
 * succeeds, so each public field is non-null on any instance.
 */
package com.fensanix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fensanix.R;
import com.fensanix.framework.view.PassengerEditText;

public final class ActivityDemoUiBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button cautionButton;

  @NonNull
  public final Button errorButton;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final Button infoButton;

  @NonNull
  public final PassengerEditText input;

  @NonNull
  public final Button successButton;

  @NonNull
  public final TextView verificationRequirementText;

  @NonNull
  public final TextView verificationRequirementTitle;

  @NonNull
  public final Button warningButton;

  private ActivityDemoUiBinding(@NonNull ScrollView rootView, @NonNull Button cautionButton,
      @NonNull Button errorButton, @NonNull ImageView icon, @NonNull Button infoButton,
      @NonNull PassengerEditText input, @NonNull Button successButton,
      @NonNull TextView verificationRequirementText,
      @NonNull TextView verificationRequirementTitle, @NonNull Button warningButton) {
    this.rootView = rootView;
    this.cautionButton = cautionButton;
    this.errorButton = errorButton;
    this.icon = icon;
    this.infoButton = infoButton;
    this.input = input;
    this.successButton = successButton;
    this.verificationRequirementText = verificationRequirementText;
    this.verificationRequirementTitle = verificationRequirementTitle;
    this.warningButton = warningButton;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDemoUiBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the new root is returned unattached and without parent
    // layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDemoUiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater; when requested, addView adds the root afterwards,
    // and bind receives the inflated root in both cases.
    View root = inflater.inflate(R.layout.activity_demo_ui, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDemoUiBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    // Lookups run in declared order and stop at the first miss. Breaking out leaves id on that
    // view, so only the first absent view is reported even if several are missing.
    missingId: {
      id = R.id.caution_button;
      Button cautionButton = ViewBindings.findChildViewById(rootView, id);
      if (cautionButton == null) {
        break missingId;
      }

      id = R.id.error_button;
      Button errorButton = ViewBindings.findChildViewById(rootView, id);
      if (errorButton == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.info_button;
      Button infoButton = ViewBindings.findChildViewById(rootView, id);
      if (infoButton == null) {
        break missingId;
      }

      // The input is fetched as the app's own PassengerEditText, so the view with this id in the
      // layout must be of that type.
      id = R.id.input;
      PassengerEditText input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      id = R.id.success_button;
      Button successButton = ViewBindings.findChildViewById(rootView, id);
      if (successButton == null) {
        break missingId;
      }

      id = R.id.verification_requirement_text;
      TextView verificationRequirementText = ViewBindings.findChildViewById(rootView, id);
      if (verificationRequirementText == null) {
        break missingId;
      }

      id = R.id.verification_requirement_title;
      TextView verificationRequirementTitle = ViewBindings.findChildViewById(rootView, id);
      if (verificationRequirementTitle == null) {
        break missingId;
      }

      id = R.id.warning_button;
      Button warningButton = ViewBindings.findChildViewById(rootView, id);
      if (warningButton == null) {
        break missingId;
      }

      // The root is cast to ScrollView, so this binding must be given the layout's own root and
      // not one of its children.
      return new ActivityDemoUiBinding((ScrollView) rootView, cautionButton, errorButton, icon,
          infoButton, input, successButton, verificationRequirementText,
          verificationRequirementTitle, warningButton);
    }
    // For example, a layout without the warning button reaches this point with id equal to
    // R.id.warning_button, and the message carries that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
