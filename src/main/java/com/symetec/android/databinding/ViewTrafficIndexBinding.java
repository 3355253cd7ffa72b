/*
 * Gives typed access to the traffic index card of the view_traffic_index layout: a LinearLayout
 * block and two text views under a MaterialCardView root. The inflate methods inflate the layout
 * and pass its root to bind. bind looks up the three children once, in order, and throws if any is
 * missing, so no field holds null.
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

public final class ViewTrafficIndexBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * This child container is found under R.id.llBlockTrafficIndex. Unlike in ViewSpeedBinding, the
   * block here is not the root card.
   */
  @NonNull
  public final LinearLayout llBlockTrafficIndex;

  @NonNull
  public final TextView tvTrafficIndex;

  @NonNull
  public final AppCompatTextView tvTrafficIndexLabel;

  private ViewTrafficIndexBinding(@NonNull MaterialCardView rootView,
      @NonNull LinearLayout llBlockTrafficIndex, @NonNull TextView tvTrafficIndex,
      @NonNull AppCompatTextView tvTrafficIndexLabel) {
    this.rootView = rootView;
    this.llBlockTrafficIndex = llBlockTrafficIndex;
    this.tvTrafficIndex = tvTrafficIndex;
    this.tvTrafficIndexLabel = tvTrafficIndexLabel;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTrafficIndexBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTrafficIndexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated without attaching, so the card root is returned, not parent. With
    // attachToParent true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.view_traffic_index, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTrafficIndexBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Setting id before each lookup lets the code after this block report which child was missing.
    missingId: {
      id = R.id.llBlockTrafficIndex;
      LinearLayout llBlockTrafficIndex = ViewBindings.findChildViewById(rootView, id);
      if (llBlockTrafficIndex == null) {
        break missingId;
      }

      id = R.id.tvTrafficIndex;
      TextView tvTrafficIndex = ViewBindings.findChildViewById(rootView, id);
      if (tvTrafficIndex == null) {
        break missingId;
      }

      id = R.id.tvTrafficIndexLabel;
      AppCompatTextView tvTrafficIndexLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvTrafficIndexLabel == null) {
        break missingId;
      }

      // The root must be a MaterialCardView, and any other type throws ClassCastException here.
      return new ViewTrafficIndexBinding((MaterialCardView) rootView, llBlockTrafficIndex,
          tvTrafficIndex, tvTrafficIndexLabel);
    }
    // For example, if tvTrafficIndexLabel is absent and the other two are present, id stays
    // R.id.tvTrafficIndexLabel and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
