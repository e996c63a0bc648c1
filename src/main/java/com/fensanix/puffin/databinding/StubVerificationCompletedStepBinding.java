/*
 * Wraps the stub_verification_completed_step layout, a LinearLayout root with a button, two text
 * views, an ExpandableLayout and an included header. bind looks up each child in order and throws
 * a NullPointerException naming the first id it cannot find. Before building this binding it wraps
 * the header view in its own StepVerificationWorkflowHeaderBinding, so the header's children are
 * reached through the nested header field.
 */
package com.fensanix.puffin.databinding;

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

import com.fensanix.puffin.R;
import com.github.chuross.library.ExpandableLayout;

public final class StubVerificationCompletedStepBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button action;

  @NonNull
  public final TextView additional;

  @NonNull
  public final TextView description;

  @NonNull
  public final ExpandableLayout expander;

  /**
   * A nested binding rather than a view; its root is the view found under R.id.header.
   */
  @NonNull
  public final StepVerificationWorkflowHeaderBinding header;

  private StubVerificationCompletedStepBinding(@NonNull LinearLayout rootView,
      @NonNull Button action, @NonNull TextView additional, @NonNull TextView description,
      @NonNull ExpandableLayout expander,
      @NonNull StepVerificationWorkflowHeaderBinding header) {
    this.rootView = rootView;
    this.action = action;
    this.additional = additional;
    this.description = description;
    this.expander = expander;
    this.header = header;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StubVerificationCompletedStepBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StubVerificationCompletedStepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false the inflater returns the new LinearLayout root, not parent; parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.stub_verification_completed_step, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StubVerificationCompletedStepBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.action;
      Button action = ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      id = R.id.additional;
      TextView additional = ViewBindings.findChildViewById(rootView, id);
      if (additional == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.expander;
      ExpandableLayout expander = ViewBindings.findChildViewById(rootView, id);
      if (expander == null) {
        break missingId;
      }

      id = R.id.header;
      // Looked up as a plain View, because the field stores the nested binding and not the view
      // itself.
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // Runs only after header is known to be non-null. Any exception from the nested bind
      // propagates from this call before the outer instance exists.
      StepVerificationWorkflowHeaderBinding binding_header = StepVerificationWorkflowHeaderBinding.bind(header);

      return new StubVerificationCompletedStepBinding((LinearLayout) rootView, action, additional,
          description, expander, binding_header);
    }
    // Example: if expander is absent, action, additional and description were found, id is
    // R.id.expander, and the message names expander.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
