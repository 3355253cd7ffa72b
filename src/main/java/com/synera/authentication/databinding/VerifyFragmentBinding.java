/*
 * Binds the verify_fragment layout's ConstraintLayout root and nine children: a back button, an
 * icon, two text views, a verify button, two guidelines and two views typed only as View. inflate
 * builds the tree from R.layout.verify_fragment and hands it to bind, which finds each child by id
 * and throws at the first one absent. So any returned binding has every field non-null.
 */
package com.synera.authentication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.synera.authentication.R;

public final class VerifyFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton back;

  @NonNull
  public final AppCompatTextView body;

  @NonNull
  public final Guideline end;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final View ovalGreen;

  @NonNull
  public final View ovalWhite;

  @NonNull
  public final Guideline start;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final MaterialButton verify;

  /**
   * Arguments are positional; ovalGreen and ovalWhite share a type, as do end and start, and body
   * and title, so a swap still compiles but mixes up the fields.
   */
  private VerifyFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton back, @NonNull AppCompatTextView body, @NonNull Guideline end,
      @NonNull AppCompatImageView icon, @NonNull View ovalGreen, @NonNull View ovalWhite,
      @NonNull Guideline start, @NonNull AppCompatTextView title, @NonNull MaterialButton verify) {
    this.rootView = rootView;
    this.back = back;
    this.body = body;
    this.end = end;
    this.icon = icon;
    this.ovalGreen = ovalGreen;
    this.ovalWhite = ovalWhite;
    this.start = start;
    this.title = title;
    this.verify = verify;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VerifyFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VerifyFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false here leaves attachment to the check below, while a non-null parent still shapes the
    // root's layout params; attachToParent true with a null parent throws NullPointerException at
    // addView.
    View root = inflater.inflate(R.layout.verify_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VerifyFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A failed lookup breaks out with id holding that view's id, and only a full pass reaches the
    // return inside. With both icon and verify missing, the break at icon fires first and the
    // message names icon.
    missingId: {
      id = R.id.back;
      AppCompatImageButton back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.body;
      AppCompatTextView body = ViewBindings.findChildViewById(rootView, id);
      if (body == null) {
        break missingId;
      }

      id = R.id.end;
      Guideline end = ViewBindings.findChildViewById(rootView, id);
      if (end == null) {
        break missingId;
      }

      id = R.id.icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.oval_green;
      // Declared as plain View, this lookup has no type to enforce: any view class with this id
      // passes, unlike the typed lookups, which throw ClassCastException on a class mismatch.
      View ovalGreen = ViewBindings.findChildViewById(rootView, id);
      if (ovalGreen == null) {
        break missingId;
      }

      id = R.id.oval_white;
      View ovalWhite = ViewBindings.findChildViewById(rootView, id);
      if (ovalWhite == null) {
        break missingId;
      }

      id = R.id.start;
      Guideline start = ViewBindings.findChildViewById(rootView, id);
      if (start == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.verify;
      MaterialButton verify = ViewBindings.findChildViewById(rootView, id);
      if (verify == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if the layout's top view is not a
      // ConstraintLayout.
      return new VerifyFragmentBinding((ConstraintLayout) rootView, back, body, end, icon, ovalGreen,
          ovalWhite, start, title, verify);
    }
    // getResourceName gives the id's package:type/entry name for the message, or throws
    // Resources.NotFoundException for an unknown id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
