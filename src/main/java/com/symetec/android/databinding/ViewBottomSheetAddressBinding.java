/*
 * Binds the address bottom sheet, whose FrameLayout root also serves as the bsAddress field, and
 * its address and location text views. inflate feeds a new root into bind; bind looks up the two
 * text views and builds the object only when both exist.
 */
package com.symetec.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symetec.android.R;

public final class ViewBottomSheetAddressBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout bsAddress;

  @NonNull
  public final TextView tvBSAddress;

  @NonNull
  public final TextView tvBSLocation;

  private ViewBottomSheetAddressBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout bsAddress, @NonNull TextView tvBSAddress,
      @NonNull TextView tvBSLocation) {
    this.rootView = rootView;
    this.bsAddress = bsAddress;
    this.tvBSAddress = tvBSAddress;
    this.tvBSLocation = tvBSLocation;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBottomSheetAddressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBottomSheetAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding manually keeps the returned view the sheet root
    // rather than the parent.
    View root = inflater.inflate(R.layout.view_bottom_sheet_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBottomSheetAddressBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // bsAddress is the root itself, so it needs no lookup and cannot be missing; getRoot and
      // bsAddress return the same FrameLayout.
      FrameLayout bsAddress = (FrameLayout) rootView;

      // id is assigned only for views that can fail, so a break always leaves it on a searched-for
      // child.
      id = R.id.tvBSAddress;
      TextView tvBSAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvBSAddress == null) {
        break missingId;
      }

      id = R.id.tvBSLocation;
      TextView tvBSLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvBSLocation == null) {
        break missingId;
      }

      return new ViewBottomSheetAddressBinding((FrameLayout) rootView, bsAddress, tvBSAddress,
          tvBSLocation);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
