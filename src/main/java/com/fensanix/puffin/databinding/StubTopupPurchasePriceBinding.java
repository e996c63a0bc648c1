/*
 * Wraps an inflated stub_topup_purchase_price layout, keeping its LinearLayout root and the three
 * TextViews for purchase type, source and amount. inflate inflates the view unattached, adds it to
 * the parent only on request, and passes it to bind. bind finds each TextView by id in a fixed
 * order and throws on the first one absent.
 */
package com.fensanix.puffin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.fensanix.puffin.R;

/**
 * Holds the views of stub_topup_purchase_price that have an id.
 */
public final class StubTopupPurchasePriceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView purchaseType;

  @NonNull
  public final TextView purchaseFrom;

  @NonNull
  public final TextView purchaseAmount;

  private StubTopupPurchasePriceBinding(@NonNull LinearLayout rootView, @NonNull TextView purchaseType, @NonNull TextView purchaseFrom, @NonNull TextView purchaseAmount) {
    this.rootView = rootView;
    this.purchaseType = purchaseType;
    this.purchaseFrom = purchaseFrom;
    this.purchaseAmount = purchaseAmount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StubTopupPurchasePriceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StubTopupPurchasePriceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the parent affects only the layout params, and attaching happens
    // solely through the addView below.
    View root = inflater.inflate(R.layout.stub_topup_purchase_price, parent, false);
    // A null parent together with a true flag throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StubTopupPurchasePriceBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break carries the missing view's id out of the block; if
    // purchase_from is absent, purchase_amount is not checked and purchase_from is reported.
    missingId: {
      id = R.id.purchase_type;
      TextView purchaseType = ViewBindings.findChildViewById(rootView, id);
      if (purchaseType == null) {
        break missingId;
      }

      id = R.id.purchase_from;
      TextView purchaseFrom = ViewBindings.findChildViewById(rootView, id);
      if (purchaseFrom == null) {
        break missingId;
      }

      id = R.id.purchase_amount;
      TextView purchaseAmount = ViewBindings.findChildViewById(rootView, id);
      if (purchaseAmount == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; another root type throws ClassCastException.
      return new StubTopupPurchasePriceBinding((LinearLayout) rootView, purchaseType, purchaseFrom, purchaseAmount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
