/*
 * Gives typed access to the guideline, pin image and tvAqi text of the view_pin_cn layout. It uses
 * the same three ids as ViewPinAir4thaiBinding but a different layout resource. Callers get an
 * instance through inflate or bind, and bind finds each child once and throws if any is absent, so
 * no field holds null.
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

public final class ViewPinCnBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline glHorizontalMiddle;

  @NonNull
  public final AppCompatImageView ivPin;

  @NonNull
  public final AppCompatTextView tvAqi;

  private ViewPinCnBinding(@NonNull ConstraintLayout rootView,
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
  public static ViewPinCnBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is left detached and gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPinCnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated with attachToRoot false, so the returned view is this layout's root.
    // Setting attachToParent with a null parent throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.view_pin_cn, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPinCnBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup records its id first, so a break leaves id pointing at the missing child.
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

      // This throws ClassCastException if the bound root is not a ConstraintLayout.
      return new ViewPinCnBinding((ConstraintLayout) rootView, glHorizontalMiddle, ivPin, tvAqi);
    }
    // For example, a missing ivPin stops the lookups before tvAqi, and the message reports the
    // resource name for R.id.ivPin.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
