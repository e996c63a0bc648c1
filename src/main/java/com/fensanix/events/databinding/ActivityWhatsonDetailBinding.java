/*
 * Binds the views of the What's On detail layout under a LinearLayout root. These are the toolbar,
 * a NestedScrollView, the image, title, distance and area views, groups and texts for date, price
 * and attraction, a get-me-here button, an ExpandableTextView with its text, toggle and fade, two
 * more buttons and a links container. inflate inflates the layout and passes the root to bind,
 * which resolves all 22 views by id in a fixed order. Every field is required: the first absent id
 * stops binding with a NullPointerException naming it, so the layout must keep each id to stay
 * bindable.
 */
package com.fensanix.events.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.fensanix.events.R;
import com.fensanix.events.view.ExpandableTextView;

/**
 * Holds the views of activity_whatson_detail that have an id.
 */
public final class ActivityWhatsonDetailBinding implements ViewBinding {
  /**
   * This is the same view that was passed to bind, held as a LinearLayout and returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar defaultToolbar;

  @NonNull
  public final NestedScrollView scroller;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView contentTitle;

  @NonNull
  public final TextView distance;

  @NonNull
  public final TextView area;

  @NonNull
  public final LinearLayout eventDetailsContainer;

  @NonNull
  public final LinearLayout dateLayout;

  @NonNull
  public final TextView date;

  @NonNull
  public final LinearLayout priceFromContainer;

  @NonNull
  public final TextView priceFrom;

  @NonNull
  public final LinearLayout attractionLayout;

  @NonNull
  public final TextView attractionTitle;

  @NonNull
  public final TextView attractionDistance;

  @NonNull
  public final Button getMeHere;

  /**
   * The ExpandableTextView and the three views after it are each found by their own id from
   * rootView. This binding therefore holds direct references to them, apart from whatever
   * ExpandableTextView keeps itself.
   */
  @NonNull
  public final ExpandableTextView expandTextView;

  @NonNull
  public final TextView expandableText;

  @NonNull
  public final ImageButton expandCollapse;

  /**
   * textFade is typed as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View textFade;

  @NonNull
  public final Button accessibilityList;

  @NonNull
  public final Button simpleText;

  @NonNull
  public final LinearLayout linksContainer;

  /**
   * The constructor is private, so instances come only from bind; the arguments are stored in the
   * order bind found them and are not re-checked.
   */
  private ActivityWhatsonDetailBinding(@NonNull LinearLayout rootView, @NonNull Toolbar defaultToolbar, @NonNull NestedScrollView scroller, @NonNull ImageView image, @NonNull TextView contentTitle, @NonNull TextView distance, @NonNull TextView area, @NonNull LinearLayout eventDetailsContainer, @NonNull LinearLayout dateLayout, @NonNull TextView date, @NonNull LinearLayout priceFromContainer, @NonNull TextView priceFrom, @NonNull LinearLayout attractionLayout, @NonNull TextView attractionTitle, @NonNull TextView attractionDistance, @NonNull Button getMeHere, @NonNull ExpandableTextView expandTextView, @NonNull TextView expandableText, @NonNull ImageButton expandCollapse, @NonNull View textFade, @NonNull Button accessibilityList, @NonNull Button simpleText, @NonNull LinearLayout linksContainer) {
    this.rootView = rootView;
    this.defaultToolbar = defaultToolbar;
    this.scroller = scroller;
    this.image = image;
    this.contentTitle = contentTitle;
    this.distance = distance;
    this.area = area;
    this.eventDetailsContainer = eventDetailsContainer;
    this.dateLayout = dateLayout;
    this.date = date;
    this.priceFromContainer = priceFromContainer;
    this.priceFrom = priceFrom;
    this.attractionLayout = attractionLayout;
    this.attractionTitle = attractionTitle;
    this.attractionDistance = attractionDistance;
    this.getMeHere = getMeHere;
    this.expandTextView = expandTextView;
    this.expandableText = expandableText;
    this.expandCollapse = expandCollapse;
    this.textFade = textFade;
    this.accessibilityList = accessibilityList;
    this.simpleText = simpleText;
    this.linksContainer = linksContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWhatsonDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a parent and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWhatsonDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the parent supply layout params only. addView
    // then attaches the root by hand, which needs a non-null parent whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.activity_whatson_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWhatsonDetailBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, and a break on any null leaves id set to the failed lookup. If
    // date is absent, for example, the throw names R.id.date and the views after it are never
    // searched.
    missingId: {
      id = R.id.default_toolbar;
      Toolbar defaultToolbar = ViewBindings.findChildViewById(rootView, id);
      if (defaultToolbar == null) {
        break missingId;
      }

      id = R.id.scroller;
      NestedScrollView scroller = ViewBindings.findChildViewById(rootView, id);
      if (scroller == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.content_title;
      TextView contentTitle = ViewBindings.findChildViewById(rootView, id);
      if (contentTitle == null) {
        break missingId;
      }

      id = R.id.distance;
      TextView distance = ViewBindings.findChildViewById(rootView, id);
      if (distance == null) {
        break missingId;
      }

      id = R.id.area;
      TextView area = ViewBindings.findChildViewById(rootView, id);
      if (area == null) {
        break missingId;
      }

      id = R.id.event_details_container;
      LinearLayout eventDetailsContainer = ViewBindings.findChildViewById(rootView, id);
      if (eventDetailsContainer == null) {
        break missingId;
      }

      id = R.id.date_layout;
      LinearLayout dateLayout = ViewBindings.findChildViewById(rootView, id);
      if (dateLayout == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.price_from_container;
      LinearLayout priceFromContainer = ViewBindings.findChildViewById(rootView, id);
      if (priceFromContainer == null) {
        break missingId;
      }

      id = R.id.price_from;
      TextView priceFrom = ViewBindings.findChildViewById(rootView, id);
      if (priceFrom == null) {
        break missingId;
      }

      id = R.id.attraction_layout;
      LinearLayout attractionLayout = ViewBindings.findChildViewById(rootView, id);
      if (attractionLayout == null) {
        break missingId;
      }

      id = R.id.attraction_title;
      TextView attractionTitle = ViewBindings.findChildViewById(rootView, id);
      if (attractionTitle == null) {
        break missingId;
      }

      id = R.id.attraction_distance;
      TextView attractionDistance = ViewBindings.findChildViewById(rootView, id);
      if (attractionDistance == null) {
        break missingId;
      }

      id = R.id.get_me_here;
      // getMeHere, accessibilityList and simpleText are all Buttons, each found by its own id;
      // only the field names tell them apart.
      Button getMeHere = ViewBindings.findChildViewById(rootView, id);
      if (getMeHere == null) {
        break missingId;
      }

      id = R.id.expand_text_view;
      // The lookup is generic over the requested type, so the result is assigned as
      // ExpandableTextView without an explicit cast. A view of another type under this id fails
      // with ClassCastException at this assignment.
      ExpandableTextView expandTextView = ViewBindings.findChildViewById(rootView, id);
      if (expandTextView == null) {
        break missingId;
      }

      id = R.id.expandable_text;
      TextView expandableText = ViewBindings.findChildViewById(rootView, id);
      if (expandableText == null) {
        break missingId;
      }

      id = R.id.expand_collapse;
      ImageButton expandCollapse = ViewBindings.findChildViewById(rootView, id);
      if (expandCollapse == null) {
        break missingId;
      }

      id = R.id.text_fade;
      // textFade only has to exist; its type is not checked beyond View.
      View textFade = ViewBindings.findChildViewById(rootView, id);
      if (textFade == null) {
        break missingId;
      }

      id = R.id.accessibility_list;
      Button accessibilityList = ViewBindings.findChildViewById(rootView, id);
      if (accessibilityList == null) {
        break missingId;
      }

      id = R.id.simple_text;
      Button simpleText = ViewBindings.findChildViewById(rootView, id);
      if (simpleText == null) {
        break missingId;
      }

      id = R.id.links_container;
      LinearLayout linksContainer = ViewBindings.findChildViewById(rootView, id);
      if (linksContainer == null) {
        break missingId;
      }

      // rootView is cast to LinearLayout only after every lookup succeeds, so a wrong root type
      // shows up after the id checks, as a ClassCastException.
      return new ActivityWhatsonDetailBinding((LinearLayout) rootView, defaultToolbar, scroller, image, contentTitle, distance, area, eventDetailsContainer, dateLayout, date, priceFromContainer, priceFrom, attractionLayout, attractionTitle, attractionDistance, getMeHere, expandTextView, expandableText, expandCollapse, textFade, accessibilityList, simpleText, linksContainer);
    }
    // getResourceName maps the stored id to its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
