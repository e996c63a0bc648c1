/*
 * Binds a list_favourite_line row with a LinearLayout root: a LineTextView for the line, TextViews
 * for routes, detail and operator, and a favourite ImageView. bind resolves all five children in
 * order. It returns a complete binding or throws a NullPointerException naming the first id it
 * could not find. inflate only adds layout inflation and optional attachment in front of bind.
 */
package com.fensanix.moose.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.fensanix.moose.R;
import com.fensanix.moose.view.LineTextView;

/**
 * Holds the views of list_favourite_line that have an id.
 */
public final class ListFavouriteLineBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as the app's LineTextView, so the layout must place that class or a subclass under
   * line_text for bind to succeed.
   */
  @NonNull
  public final LineTextView lineText;

  @NonNull
  public final TextView lineRoutes;

  @NonNull
  public final TextView lineDetail;

  @NonNull
  public final TextView lineOperator;

  @NonNull
  public final ImageView favouriteIcon;

  private ListFavouriteLineBinding(@NonNull LinearLayout rootView, @NonNull LineTextView lineText, @NonNull TextView lineRoutes, @NonNull TextView lineDetail, @NonNull TextView lineOperator, @NonNull ImageView favouriteIcon) {
    this.rootView = rootView;
    this.lineText = lineText;
    this.lineRoutes = lineRoutes;
    this.lineDetail = lineDetail;
    this.lineOperator = lineOperator;
    this.favouriteIcon = favouriteIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListFavouriteLineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListFavouriteLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here. When attachToParent is true the parent must
    // be non-null, since addView is called on it directly.
    View root = inflater.inflate(R.layout.list_favourite_line, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListFavouriteLineBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The labelled block lets each null check jump straight to the error path without nested
      // ifs; only the final return leaves it normally.
      id = R.id.line_text;
      LineTextView lineText = ViewBindings.findChildViewById(rootView, id);
      if (lineText == null) {
        break missingId;
      }

      id = R.id.line_routes;
      TextView lineRoutes = ViewBindings.findChildViewById(rootView, id);
      if (lineRoutes == null) {
        break missingId;
      }

      id = R.id.line_detail;
      TextView lineDetail = ViewBindings.findChildViewById(rootView, id);
      if (lineDetail == null) {
        break missingId;
      }

      id = R.id.line_operator;
      TextView lineOperator = ViewBindings.findChildViewById(rootView, id);
      if (lineOperator == null) {
        break missingId;
      }

      id = R.id.favourite_icon;
      ImageView favouriteIcon = ViewBindings.findChildViewById(rootView, id);
      if (favouriteIcon == null) {
        break missingId;
      }

      return new ListFavouriteLineBinding((LinearLayout) rootView, lineText, lineRoutes, lineDetail, lineOperator, favouriteIcon);
    }
    // id is still set to the failing lookup, for example R.id.line_operator when the first three
    // views are found and the fourth is not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
