/*
 * Binds the widget_favorite_timetable_normal layout: a FrameLayout root exposed both by getRoot
 * and by the public root field, a background LinearLayout, title and content background images, a
 * title text, an icon and a line-title text. Both inflate overloads go through bind. bind casts
 * the root at once, then looks up the six children in a fixed order, and the first miss throws an
 * exception naming its id.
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
 * Holds the views of widget_favorite_timetable_normal that have an id.
 */
public final class WidgetFavoriteTimetableNormalBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Holds the same object as rootView; bind fills both from the single root view it is given.
   */
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final LinearLayout widgetBackground;

  @NonNull
  public final ImageView titleBackground;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView contentBackground;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView lineTitle;

  private WidgetFavoriteTimetableNormalBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout root, @NonNull LinearLayout widgetBackground, @NonNull ImageView titleBackground, @NonNull TextView title, @NonNull ImageView contentBackground, @NonNull ImageView icon, @NonNull TextView lineTitle) {
    this.rootView = rootView;
    this.root = root;
    this.widgetBackground = widgetBackground;
    this.titleBackground = titleBackground;
    this.title = title;
    this.contentBackground = contentBackground;
    this.icon = icon;
    this.lineTitle = lineTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetFavoriteTimetableNormalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetFavoriteTimetableNormalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater receives parent only to build fitting layout params for the root; adding to
    // parent is done below and only when attachToParent is true, so parent must then be non-null.
    View root = inflater.inflate(R.layout.widget_favorite_timetable_normal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetFavoriteTimetableNormalBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is cast before any child is searched, so a root of the wrong type fails with a
      // ClassCastException ahead of any missing-id error.
      FrameLayout root = (FrameLayout) rootView;

      // Each search assigns id first. If content_background is absent after the three earlier
      // views are found, id still holds content_background when the block is left, the exception
      // names it, and icon and line_title are skipped.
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

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.content_background;
      ImageView contentBackground = ViewBindings.findChildViewById(rootView, id);
      if (contentBackground == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.line_title;
      TextView lineTitle = ViewBindings.findChildViewById(rootView, id);
      if (lineTitle == null) {
        break missingId;
      }

      // The same root view is passed for both rootView and root, so the two fields can never
      // differ.
      return new WidgetFavoriteTimetableNormalBinding((FrameLayout) rootView, root, widgetBackground, titleBackground, title, contentBackground, icon, lineTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
