/*
 * Binds the favorite bottom sheet: a FrameLayout root, also exposed as bsFavorite, with two icon
 * image views and title and description text views. The inflate overloads create the root and pass
 * it to bind, which checks the four children in turn and builds the object only if none is
 * missing, else throws naming the first absent one.
 */
package com.symetec.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symetec.android.R;

public final class ViewBottomSheetFavoriteBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout bsFavorite;

  @NonNull
  public final ImageView favImgIcon;

  @NonNull
  public final ImageView favStarIcon;

  @NonNull
  public final TextView tvBSFavDescription;

  @NonNull
  public final TextView tvBSFavTitle;

  private ViewBottomSheetFavoriteBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout bsFavorite, @NonNull ImageView favImgIcon,
      @NonNull ImageView favStarIcon, @NonNull TextView tvBSFavDescription,
      @NonNull TextView tvBSFavTitle) {
    this.rootView = rootView;
    this.bsFavorite = bsFavorite;
    this.favImgIcon = favImgIcon;
    this.favStarIcon = favStarIcon;
    this.tvBSFavDescription = tvBSFavDescription;
    this.tvBSFavTitle = tvBSFavTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBottomSheetFavoriteBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless inflation: the root gets no parent layout params and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBottomSheetFavoriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_bottom_sheet_favorite, parent, false);
    // Attaching after inflation keeps root as the sheet's own view, which bind needs as its
    // argument.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBottomSheetFavoriteBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // The sheet's own id is on the root, so it is taken by a cast and cannot trigger the
      // missing-view path.
      FrameLayout bsFavorite = (FrameLayout) rootView;

      id = R.id.favImgIcon;
      ImageView favImgIcon = ViewBindings.findChildViewById(rootView, id);
      if (favImgIcon == null) {
        break missingId;
      }

      id = R.id.favStarIcon;
      ImageView favStarIcon = ViewBindings.findChildViewById(rootView, id);
      if (favStarIcon == null) {
        break missingId;
      }

      // Lookup order is icon, star, description, title; with both text views absent, id ends on
      // R.id.tvBSFavDescription and that name is reported.
      id = R.id.tvBSFavDescription;
      TextView tvBSFavDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvBSFavDescription == null) {
        break missingId;
      }

      id = R.id.tvBSFavTitle;
      TextView tvBSFavTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBSFavTitle == null) {
        break missingId;
      }

      return new ViewBottomSheetFavoriteBinding((FrameLayout) rootView, bsFavorite, favImgIcon,
          favStarIcon, tvBSFavDescription, tvBSFavTitle);
    }
    // The resulting message reads like Missing required view with ID: package:id/favStarIcon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
