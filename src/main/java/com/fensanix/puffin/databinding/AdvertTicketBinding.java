/*
 * Binds advert_ticket, a layout with an icon, a prompt text and a second image under the proceed
 * id. bind checks the three ids in order under the root and returns a holder whose fields never
 * change. Either inflate overload ends in bind, so every instance has all three views non-null.
 */
package com.fensanix.puffin.databinding;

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
import com.fensanix.puffin.R;

/**
 * Holds the views of advert_ticket that have an id.
 */
public final class AdvertTicketBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ticketIcon;

  @NonNull
  public final TextView ticketPrompt;

  @NonNull
  public final ImageView proceed;

  private AdvertTicketBinding(@NonNull LinearLayout rootView, @NonNull ImageView ticketIcon, @NonNull TextView ticketPrompt, @NonNull ImageView proceed) {
    this.rootView = rootView;
    this.ticketIcon = ticketIcon;
    this.ticketPrompt = ticketPrompt;
    this.proceed = proceed;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdvertTicketBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent: nothing is attached and the root's XML layout parameters are not
    // resolved.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdvertTicketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout root is returned for bind; attaching by hand needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.advert_ticket, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdvertTicketBinding bind(@NonNull View rootView) {
    int id;
    // id records the id being tried, so the failure message names the first missing view. For
    // example, it names proceed when the icon and prompt both exist.
    missingId: {
      id = R.id.ticket_icon;
      ImageView ticketIcon = ViewBindings.findChildViewById(rootView, id);
      if (ticketIcon == null) {
        break missingId;
      }

      id = R.id.ticket_prompt;
      TextView ticketPrompt = ViewBindings.findChildViewById(rootView, id);
      if (ticketPrompt == null) {
        break missingId;
      }

      id = R.id.proceed;
      ImageView proceed = ViewBindings.findChildViewById(rootView, id);
      if (proceed == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException.
      return new AdvertTicketBinding((LinearLayout) rootView, ticketIcon, ticketPrompt, proceed);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
