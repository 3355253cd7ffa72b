/*
 * Gives typed access to the popup container and label text of the fav pin layout. The inflate
 * methods inflate the layout and pass its root to bind. bind looks up fav_popup and tvLabelName
 * once each and throws if one is missing, so both fields are always non-null.
 */
package com.symetec.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symetec.android.R;

public final class ViewFavPinBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This view is looked up under R.id.fav_popup, whose name differs from the field's name.
   */
  @NonNull
  public final LinearLayoutCompat favPopup;

  @NonNull
  public final AppCompatTextView tvLabelName;

  private ViewFavPinBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayoutCompat favPopup, @NonNull AppCompatTextView tvLabelName) {
    this.rootView = rootView;
    this.favPopup = favPopup;
    this.tvLabelName = tvLabelName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFavPinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFavPinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached. If attachToParent is true, parent must be non-null for the
    // addView below.
    View root = inflater.inflate(R.layout.view_fav_pin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFavPinBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // After a break, id still holds the lookup that failed, and the message below names it.
    missingId: {
      id = R.id.fav_popup;
      LinearLayoutCompat favPopup = ViewBindings.findChildViewById(rootView, id);
      if (favPopup == null) {
        break missingId;
      }

      id = R.id.tvLabelName;
      AppCompatTextView tvLabelName = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelName == null) {
        break missingId;
      }

      return new ViewFavPinBinding((ConstraintLayout) rootView, favPopup, tvLabelName);
    }
    // For example, if favPopup is found but tvLabelName is absent, the NullPointerException names
    // the resource for R.id.tvLabelName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
