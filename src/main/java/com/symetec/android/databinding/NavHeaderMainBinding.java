/*
 * Holds the navigation header's root LinearLayout and its card, image and username views as typed
 * fields. Both inflate overloads end in bind, which resolves every child before the constructor
 * runs, so a built instance never has a null field; a missing child raises an exception instead.
 */
package com.symetec.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symetec.android.R;

public final class NavHeaderMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView cvImageProfile;

  @NonNull
  public final ImageView imgProfile;

  @NonNull
  public final TextView tvUsername;

  private NavHeaderMainBinding(@NonNull LinearLayout rootView,
      @NonNull CardView cvImageProfile, @NonNull ImageView imgProfile,
      @NonNull TextView tvUsername) {
    this.rootView = rootView;
    this.cvImageProfile = cvImageProfile;
    this.imgProfile = imgProfile;
    this.tvUsername = tvUsername;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavHeaderMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavHeaderMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false because LayoutInflater would then return the parent, not this root;
    // passing the parent still gives the root its layout params, and attaching is done by hand
    // below.
    View root = inflater.inflate(R.layout.nav_header_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavHeaderMainBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A failed lookup breaks out with id still naming that view, e.g. id = R.id.imgProfile when
    // the image is absent, and the code after the block reports it.
    missingId: {
      id = R.id.cvImageProfile;
      CardView cvImageProfile = ViewBindings.findChildViewById(rootView, id);
      if (cvImageProfile == null) {
        break missingId;
      }

      id = R.id.imgProfile;
      ImageView imgProfile = ViewBindings.findChildViewById(rootView, id);
      if (imgProfile == null) {
        break missingId;
      }

      id = R.id.tvUsername;
      TextView tvUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvUsername == null) {
        break missingId;
      }

      return new NavHeaderMainBinding((LinearLayout) rootView, cvImageProfile, imgProfile,
          tvUsername);
    }
    // getResourceName yields the full package:id/name form, so the message names the view rather
    // than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
