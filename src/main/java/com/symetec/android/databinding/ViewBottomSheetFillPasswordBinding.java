/*
 * Binds the password-entry bottom sheet, a CardView root also exposed as bsConfirmPassword, with a
 * text view, an Apply button and a password edit field. inflate produces the root and hands it to
 * bind, which verifies each child and only then calls the private constructor, so callers get
 * either a complete binding or an exception naming the missing view.
 */
package com.symetec.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.symetec.android.R;

public final class ViewBottomSheetFillPasswordBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatTextView appCompatTextView;

  @NonNull
  public final CardView bsConfirmPassword;

  @NonNull
  public final MaterialButton btApply;

  @NonNull
  public final AppCompatEditText edtPassword;

  private ViewBottomSheetFillPasswordBinding(@NonNull CardView rootView,
      @NonNull AppCompatTextView appCompatTextView, @NonNull CardView bsConfirmPassword,
      @NonNull MaterialButton btApply, @NonNull AppCompatEditText edtPassword) {
    this.rootView = rootView;
    this.appCompatTextView = appCompatTextView;
    this.bsConfirmPassword = bsConfirmPassword;
    this.btApply = btApply;
    this.edtPassword = edtPassword;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBottomSheetFillPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, leaving the card detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBottomSheetFillPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here; the view is added to it afterwards
    // so inflate's result stays the card itself.
    View root = inflater.inflate(R.layout.view_bottom_sheet_fill_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBottomSheetFillPasswordBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.appCompatTextView;
      AppCompatTextView appCompatTextView = ViewBindings.findChildViewById(rootView, id);
      if (appCompatTextView == null) {
        break missingId;
      }

      // The card id belongs to the root, so this step is a cast placed between lookups; it leaves
      // id unchanged and never breaks out.
      CardView bsConfirmPassword = (CardView) rootView;

      id = R.id.btApply;
      MaterialButton btApply = ViewBindings.findChildViewById(rootView, id);
      if (btApply == null) {
        break missingId;
      }

      id = R.id.edtPassword;
      AppCompatEditText edtPassword = ViewBindings.findChildViewById(rootView, id);
      if (edtPassword == null) {
        break missingId;
      }

      // rootView is cast twice, for the root and for bsConfirmPassword, giving two fields for one
      // CardView.
      return new ViewBottomSheetFillPasswordBinding((CardView) rootView, appCompatTextView,
          bsConfirmPassword, btApply, edtPassword);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
