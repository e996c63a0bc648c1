/*
 * Binds the include_countdown_container layout, whose root is a FlexboxLayout, to typed references
 * for the eleven TextViews inside it. The inflate overloads inflate the layout detached,
 * optionally add it to a parent, and pass the root to bind. bind resolves each child by id in
 * order and throws a NullPointerException naming the first one it cannot find. The root is held
 * twice: as the private rootView returned by getRoot, and as the public countdownContainer field.
 */
package com.fensanix.puffin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fensanix.puffin.R;
import com.google.android.flexbox.FlexboxLayout;

public final class IncludeCountdownContainerBinding implements ViewBinding {
  @NonNull
  private final FlexboxLayout rootView;

  /**
   * Same instance as rootView. bind takes it from the root by a cast, not from an id lookup, so it
   * can never be the missing view.
   */
  @NonNull
  public final FlexboxLayout countdownContainer;

  @NonNull
  public final TextView days;

  @NonNull
  public final TextView daysTitle;

  @NonNull
  public final TextView hours;

  @NonNull
  public final TextView hoursTitle;

  @NonNull
  public final TextView minutes;

  @NonNull
  public final TextView minutesTitle;

  @NonNull
  public final TextView seconds;

  @NonNull
  public final TextView secondsTitle;

  @NonNull
  public final TextView separator1;

  @NonNull
  public final TextView separator2;

  @NonNull
  public final TextView separator3;

  private IncludeCountdownContainerBinding(@NonNull FlexboxLayout rootView,
      @NonNull FlexboxLayout countdownContainer, @NonNull TextView days,
      @NonNull TextView daysTitle, @NonNull TextView hours, @NonNull TextView hoursTitle,
      @NonNull TextView minutes, @NonNull TextView minutesTitle, @NonNull TextView seconds,
      @NonNull TextView secondsTitle, @NonNull TextView separator1, @NonNull TextView separator2,
      @NonNull TextView separator3) {
    this.rootView = rootView;
    this.countdownContainer = countdownContainer;
    this.days = days;
    this.daysTitle = daysTitle;
    this.hours = hours;
    this.hoursTitle = hoursTitle;
    this.minutes = minutes;
    this.minutesTitle = minutesTitle;
    this.seconds = seconds;
    this.secondsTitle = secondsTitle;
    this.separator1 = separator1;
    this.separator2 = separator2;
    this.separator3 = separator3;
  }

  @Override
  @NonNull
  public FlexboxLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's XML layout params are not applied until the caller adds
   * it to a container.
   */
  @NonNull
  public static IncludeCountdownContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeCountdownContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so bind receives the FlexboxLayout root itself. Inflating with
    // attachToRoot true would return the parent instead.
    View root = inflater.inflate(R.layout.include_countdown_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeCountdownContainerBinding bind(@NonNull View rootView) {
    // The id of the current lookup is kept so a missing view can be named in the error.
    int id;
    // On the first failed lookup, this labeled block is left with id set to that view's id, and
    // the failure path after the block uses it.
    missingId: {
      // Unlike the other lookups, this cast runs before any child is checked. A root of another
      // type throws ClassCastException here, even if every child is present.
      FlexboxLayout countdownContainer = (FlexboxLayout) rootView;

      id = R.id.days;
      TextView days = ViewBindings.findChildViewById(rootView, id);
      if (days == null) {
        break missingId;
      }

      id = R.id.days_title;
      TextView daysTitle = ViewBindings.findChildViewById(rootView, id);
      if (daysTitle == null) {
        break missingId;
      }

      id = R.id.hours;
      TextView hours = ViewBindings.findChildViewById(rootView, id);
      if (hours == null) {
        break missingId;
      }

      id = R.id.hours_title;
      TextView hoursTitle = ViewBindings.findChildViewById(rootView, id);
      if (hoursTitle == null) {
        break missingId;
      }

      id = R.id.minutes;
      TextView minutes = ViewBindings.findChildViewById(rootView, id);
      if (minutes == null) {
        break missingId;
      }

      id = R.id.minutes_title;
      TextView minutesTitle = ViewBindings.findChildViewById(rootView, id);
      if (minutesTitle == null) {
        break missingId;
      }

      id = R.id.seconds;
      TextView seconds = ViewBindings.findChildViewById(rootView, id);
      if (seconds == null) {
        break missingId;
      }

      id = R.id.seconds_title;
      TextView secondsTitle = ViewBindings.findChildViewById(rootView, id);
      if (secondsTitle == null) {
        break missingId;
      }

      id = R.id.separator1;
      TextView separator1 = ViewBindings.findChildViewById(rootView, id);
      if (separator1 == null) {
        break missingId;
      }

      id = R.id.separator2;
      TextView separator2 = ViewBindings.findChildViewById(rootView, id);
      if (separator2 == null) {
        break missingId;
      }

      id = R.id.separator3;
      TextView separator3 = ViewBindings.findChildViewById(rootView, id);
      if (separator3 == null) {
        break missingId;
      }

      // The root is cast again and passed alongside countdownContainer, so both constructor
      // arguments refer to the same view.
      return new IncludeCountdownContainerBinding((FlexboxLayout) rootView, countdownContainer,
          days, daysTitle, hours, hoursTitle, minutes, minutesTitle, seconds, secondsTitle,
          separator1, separator2, separator3);
    }
    // Runs only after a break. It resolves id to its resource name for the message, for example
    // when separator3 is the first missing child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
