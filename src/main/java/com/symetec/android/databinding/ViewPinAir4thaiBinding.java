/*
 * Gives typed access to the guideline, pin image and tvAqi text of the view_pin_air4thai layout.
 * The inflate methods inflate that layout and pass its root to bind. bind finds the three children
 * once, in order, and throws on the first one that is missing. Every field is therefore non-null
 * once an instance exists.
 */
package com.symetec.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symetec.android.R;

public final class ViewPinAir4thaiBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A Guideline is a positioning helper inside the ConstraintLayout, but it is still a required
   * view, so bind fails if it is absent.
   */
  @NonNull
  public final Guideline glHorizontalMiddle;

  @NonNull
  public final AppCompatImageView ivPin;

  @NonNull
  public final AppCompatTextView tvAqi;

  private ViewPinAir4thaiBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline glHorizontalMiddle, @NonNull AppCompatImageView ivPin,
      @NonNull AppCompatTextView tvAqi) {
    this.rootView = rootView;
    this.glHorizontalMiddle = glHorizontalMiddle;
    this.ivPin = ivPin;
    this.tvAqi = tvAqi;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPinAir4thaiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPinAir4thaiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent only shapes the root's layout params. Attaching is done by the addView below,
    // which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.view_pin_air4thai, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPinAir4thaiBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated before each lookup, so after a break it names the view that was not found.
    missingId: {
      id = R.id.glHorizontalMiddle;
      Guideline glHorizontalMiddle = ViewBindings.findChildViewById(rootView, id);
      if (glHorizontalMiddle == null) {
        break missingId;
      }

      id = R.id.ivPin;
      AppCompatImageView ivPin = ViewBindings.findChildViewById(rootView, id);
      if (ivPin == null) {
        break missingId;
      }

      id = R.id.tvAqi;
      AppCompatTextView tvAqi = ViewBindings.findChildViewById(rootView, id);
      if (tvAqi == null) {
        break missingId;
      }

      return new ViewPinAir4thaiBinding((ConstraintLayout) rootView, glHorizontalMiddle, ivPin,
          tvAqi);
    }
    // For example, if glHorizontalMiddle and ivPin are present but tvAqi is absent, id stays
    // R.id.tvAqi and that resource name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
