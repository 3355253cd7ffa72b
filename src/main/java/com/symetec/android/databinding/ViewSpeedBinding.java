/*
 * Gives typed access to the speed card of the view_speed layout and its two text views. The
 * inflate methods pass the inflated root to bind. bind uses the root card as blockSpeed, looks up
 * tvSpeed and tvSpeedLabel, and throws if either is missing.
 */
package com.symetec.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.symetec.android.R;

public final class ViewSpeedBinding implements ViewBinding {
  /**
   * This is the same MaterialCardView as blockSpeed.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialCardView blockSpeed;

  @NonNull
  public final TextView tvSpeed;

  @NonNull
  public final TextView tvSpeedLabel;

  private ViewSpeedBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView blockSpeed, @NonNull TextView tvSpeed,
      @NonNull TextView tvSpeedLabel) {
    this.rootView = rootView;
    this.blockSpeed = blockSpeed;
    this.tvSpeed = tvSpeed;
    this.tvSpeedLabel = tvSpeedLabel;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSpeedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSpeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is attached by hand below rather than by the inflater, so the card is returned even
    // when a parent is given. A null parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.view_speed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSpeedBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The root itself serves as blockSpeed because the lookups search only its children. A root
      // that is not a MaterialCardView throws ClassCastException here.
      MaterialCardView blockSpeed = (MaterialCardView) rootView;

      id = R.id.tvSpeed;
      TextView tvSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeed == null) {
        break missingId;
      }

      id = R.id.tvSpeedLabel;
      TextView tvSpeedLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeedLabel == null) {
        break missingId;
      }

      return new ViewSpeedBinding((MaterialCardView) rootView, blockSpeed, tvSpeed, tvSpeedLabel);
    }
    // For example, if tvSpeed is present but tvSpeedLabel is absent, id is R.id.tvSpeedLabel and
    // the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
