/*
 * Binds the widget_saved_journey layout: a FrameLayout root, available both through getRoot and
 * the public root field, plus a background LinearLayout, title and content background images, and
 * from-name, to-title and to-name text views. bind casts the root at once, then searches the six
 * children in a fixed order. The first child it cannot find stops binding with an exception naming
 * its id, so a built binding always has every field set.
 */
package com.fensanix.moose.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.fensanix.moose.R;

/**
 * Holds the views of widget_saved_journey that have an id.
 */
public final class WidgetSavedJourneyBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The same object as rootView, since bind sets both from its single argument.
   */
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final LinearLayout widgetBackground;

  @NonNull
  public final ImageView titleBackground;

  @NonNull
  public final TextView fromName;

  @NonNull
  public final ImageView contentBackground;

  @NonNull
  public final TextView toTitle;

  @NonNull
  public final TextView toName;

  private WidgetSavedJourneyBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout root, @NonNull LinearLayout widgetBackground, @NonNull ImageView titleBackground, @NonNull TextView fromName, @NonNull ImageView contentBackground, @NonNull TextView toTitle, @NonNull TextView toName) {
    this.rootView = rootView;
    this.root = root;
    this.widgetBackground = widgetBackground;
    this.titleBackground = titleBackground;
    this.fromName = fromName;
    this.contentBackground = contentBackground;
    this.toTitle = toTitle;
    this.toName = toName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetSavedJourneyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetSavedJourneyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent and attach false lets the root pick up layout params for parent while
    // still being returned unattached. The optional addView then needs parent to be non-null.
    View root = inflater.inflate(R.layout.widget_saved_journey, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetSavedJourneyBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root cast precedes every child search, so a non-FrameLayout root fails with a
      // ClassCastException before any missing-id check runs.
      FrameLayout root = (FrameLayout) rootView;

      // Lookups go widget_background, title_background, from_name, content_background, to_title,
      // to_name, each storing its id first. If to_title is absent, the message names to_title and
      // to_name is never searched.
      id = R.id.widget_background;
      LinearLayout widgetBackground = ViewBindings.findChildViewById(rootView, id);
      if (widgetBackground == null) {
        break missingId;
      }

      id = R.id.title_background;
      ImageView titleBackground = ViewBindings.findChildViewById(rootView, id);
      if (titleBackground == null) {
        break missingId;
      }

      id = R.id.from_name;
      TextView fromName = ViewBindings.findChildViewById(rootView, id);
      if (fromName == null) {
        break missingId;
      }

      id = R.id.content_background;
      ImageView contentBackground = ViewBindings.findChildViewById(rootView, id);
      if (contentBackground == null) {
        break missingId;
      }

      id = R.id.to_title;
      TextView toTitle = ViewBindings.findChildViewById(rootView, id);
      if (toTitle == null) {
        break missingId;
      }

      id = R.id.to_name;
      TextView toName = ViewBindings.findChildViewById(rootView, id);
      if (toName == null) {
        break missingId;
      }

      // rootView and root are one view, passed twice so the private and public fields match.
      return new WidgetSavedJourneyBinding((FrameLayout) rootView, root, widgetBackground, titleBackground, fromName, contentBackground, toTitle, toName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
