/*
 * Binds the AQI card layout: a MaterialCardView root holding a LinearLayout block, a value text
 * view and a label text view. Callers inflate it, optionally attaching to a parent, or bind an
 * existing root; either way bind checks all three children in order before building the object.
 */
package com.symetec.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.symetec.android.R;

public final class ViewAqiBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final LinearLayout llBlockAQI;

  @NonNull
  public final AppCompatTextView tvAQI;

  @NonNull
  public final TextView tvAQILabel;

  private ViewAqiBinding(@NonNull MaterialCardView rootView, @NonNull LinearLayout llBlockAQI,
      @NonNull AppCompatTextView tvAQI, @NonNull TextView tvAQILabel) {
    this.rootView = rootView;
    this.llBlockAQI = llBlockAQI;
    this.tvAQI = tvAQI;
    this.tvAQILabel = tvAQILabel;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAqiBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root is inflated without parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAqiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_aqi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAqiBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookups run in field order, so when several views are absent only the first is reported,
    // llBlockAQI before tvAQI before tvAQILabel.
    missingId: {
      id = R.id.llBlockAQI;
      LinearLayout llBlockAQI = ViewBindings.findChildViewById(rootView, id);
      if (llBlockAQI == null) {
        break missingId;
      }

      id = R.id.tvAQI;
      AppCompatTextView tvAQI = ViewBindings.findChildViewById(rootView, id);
      if (tvAQI == null) {
        break missingId;
      }

      id = R.id.tvAQILabel;
      TextView tvAQILabel = ViewBindings.findChildViewById(rootView, id);
      if (tvAQILabel == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a MaterialCardView; any other root type throws
      // ClassCastException here.
      return new ViewAqiBinding((MaterialCardView) rootView, llBlockAQI, tvAQI, tvAQILabel);
    }
    // Reached only through a break, with id holding the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
