/*
 * Gives typed access to the views of the gas station bottom sheet layout. The inflate methods
 * inflate that layout and pass its root to bind, and bind can also be called on a view that
 * already holds the layout. bind finds each required child once and throws if one is absent, so
 * every field is non-null once an instance exists.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symetec.android.R;

public final class ViewBottomSheetInfoGasStationBinding implements ViewBinding {
  /**
   * This is the same object as bsPinTag, and getRoot returns it.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout bsPinTag;

  @NonNull
  public final View btTagClose;

  @NonNull
  public final ConstraintLayout constraintLayout3;

  @NonNull
  public final ImageView imgIconGasStation;

  @NonNull
  public final TextView tvBSGasStationAddr;

  @NonNull
  public final TextView tvBSGasStationTitle;

  private ViewBottomSheetInfoGasStationBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout bsPinTag, @NonNull View btTagClose,
      @NonNull ConstraintLayout constraintLayout3, @NonNull ImageView imgIconGasStation,
      @NonNull TextView tvBSGasStationAddr, @NonNull TextView tvBSGasStationTitle) {
    this.rootView = rootView;
    this.bsPinTag = bsPinTag;
    this.btTagClose = btTagClose;
    this.constraintLayout3 = constraintLayout3;
    this.imgIconGasStation = imgIconGasStation;
    this.tvBSGasStationAddr = tvBSGasStationAddr;
    this.tvBSGasStationTitle = tvBSGasStationTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBottomSheetInfoGasStationBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is left detached and gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBottomSheetInfoGasStationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the view; attaching happens below, so the layout's own root is
    // returned rather than parent. A null parent with attachToParent true makes addView throw a
    // NullPointerException.
    View root = inflater.inflate(R.layout.view_bottom_sheet_info_gas_station, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBottomSheetInfoGasStationBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id keeps the last id looked up, so a break leaves it naming the first missing view, which
    // the code after this block reports.
    missingId: {
      // The root is itself the tagged view, and findChildViewById searches only below the root, so
      // the root is cast instead of looked up. A root that is not a FrameLayout throws
      // ClassCastException here.
      FrameLayout bsPinTag = (FrameLayout) rootView;

      id = R.id.btTagClose;
      View btTagClose = ViewBindings.findChildViewById(rootView, id);
      if (btTagClose == null) {
        break missingId;
      }

      id = R.id.constraintLayout3;
      ConstraintLayout constraintLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout3 == null) {
        break missingId;
      }

      id = R.id.imgIconGasStation;
      ImageView imgIconGasStation = ViewBindings.findChildViewById(rootView, id);
      if (imgIconGasStation == null) {
        break missingId;
      }

      id = R.id.tvBSGasStationAddr;
      TextView tvBSGasStationAddr = ViewBindings.findChildViewById(rootView, id);
      if (tvBSGasStationAddr == null) {
        break missingId;
      }

      id = R.id.tvBSGasStationTitle;
      TextView tvBSGasStationTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBSGasStationTitle == null) {
        break missingId;
      }

      return new ViewBottomSheetInfoGasStationBinding((FrameLayout) rootView, bsPinTag, btTagClose,
          constraintLayout3, imgIconGasStation, tvBSGasStationAddr, tvBSGasStationTitle);
    }
    // For example, if imgIconGasStation is absent, id is R.id.imgIconGasStation and its full
    // resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
