/*
 * Binds the sign_up_fragment layout: a ConstraintLayout root and fifteen children. They cover the
 * username, password and password-confirm fields with their layouts, an agreement checkbox, text
 * and barrier, a back button, a create button, two guidelines, a progress bar and a title. inflate
 * builds the tree from R.layout.sign_up_fragment and passes it to bind, which finds each child by
 * id and throws at the first one absent. The final fields are set once and never change.
 */
package com.synera.authentication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.synera.authentication.R;

public final class SignUpFragmentBinding implements ViewBinding {
  /**
   * Held privately and returned by getRoot(), which narrows the ViewBinding return type to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Barrier agreeBarrier;

  @NonNull
  public final MaterialCheckBox agreeCheckbox;

  @NonNull
  public final AppCompatTextView agreeText;

  @NonNull
  public final AppCompatImageButton back;

  @NonNull
  public final MaterialButton create;

  @NonNull
  public final Guideline end;

  @NonNull
  public final ContentLoadingProgressBar load;

  @NonNull
  public final TextInputEditText password;

  @NonNull
  public final TextInputEditText passwordConfirm;

  @NonNull
  public final TextInputLayout passwordConfirmContainer;

  @NonNull
  public final TextInputLayout passwordContainer;

  @NonNull
  public final Guideline start;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final TextInputEditText username;

  @NonNull
  public final TextInputLayout usernameContainer;

  /**
   * passwordConfirmContainer comes before passwordContainer here, matching the call in bind. With
   * three TextInputEditText and three TextInputLayout parameters, swapping any two of a kind still
   * compiles but binds the wrong view.
   */
  private SignUpFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier agreeBarrier, @NonNull MaterialCheckBox agreeCheckbox,
      @NonNull AppCompatTextView agreeText, @NonNull AppCompatImageButton back,
      @NonNull MaterialButton create, @NonNull Guideline end,
      @NonNull ContentLoadingProgressBar load, @NonNull TextInputEditText password,
      @NonNull TextInputEditText passwordConfirm,
      @NonNull TextInputLayout passwordConfirmContainer,
      @NonNull TextInputLayout passwordContainer, @NonNull Guideline start,
      @NonNull AppCompatTextView title, @NonNull TextInputEditText username,
      @NonNull TextInputLayout usernameContainer) {
    this.rootView = rootView;
    this.agreeBarrier = agreeBarrier;
    this.agreeCheckbox = agreeCheckbox;
    this.agreeText = agreeText;
    this.back = back;
    this.create = create;
    this.end = end;
    this.load = load;
    this.password = password;
    this.passwordConfirm = passwordConfirm;
    this.passwordConfirmContainer = passwordConfirmContainer;
    this.passwordContainer = passwordContainer;
    this.start = start;
    this.title = title;
    this.username = username;
    this.usernameContainer = usernameContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SignUpFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for no parent and no attachment; the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SignUpFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false here leaves attachment to the check below, while a non-null parent still shapes the
    // root's layout params; attachToParent true with a null parent throws NullPointerException at
    // addView.
    View root = inflater.inflate(R.layout.sign_up_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SignUpFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A failed lookup breaks out here with id left at that view's id; only a full pass reaches the
    // return inside. Lookups run in the written order, so with both agree_checkbox and title
    // missing, the break at agree_checkbox fires first and the message names it.
    missingId: {
      id = R.id.agree_barrier;
      // A Barrier sits in the hierarchy as a View, so it is found by id like the visible children,
      // and a missing one fails the same way.
      Barrier agreeBarrier = ViewBindings.findChildViewById(rootView, id);
      if (agreeBarrier == null) {
        break missingId;
      }

      id = R.id.agree_checkbox;
      // findChildViewById returns null when no view under rootView has this id. The typed
      // assignment casts the result, so a view of another class with this id throws
      // ClassCastException.
      MaterialCheckBox agreeCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (agreeCheckbox == null) {
        break missingId;
      }

      id = R.id.agree_text;
      AppCompatTextView agreeText = ViewBindings.findChildViewById(rootView, id);
      if (agreeText == null) {
        break missingId;
      }

      id = R.id.back;
      AppCompatImageButton back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.create;
      MaterialButton create = ViewBindings.findChildViewById(rootView, id);
      if (create == null) {
        break missingId;
      }

      id = R.id.end;
      Guideline end = ViewBindings.findChildViewById(rootView, id);
      if (end == null) {
        break missingId;
      }

      id = R.id.load;
      ContentLoadingProgressBar load = ViewBindings.findChildViewById(rootView, id);
      if (load == null) {
        break missingId;
      }

      id = R.id.password;
      TextInputEditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.password_confirm;
      TextInputEditText passwordConfirm = ViewBindings.findChildViewById(rootView, id);
      if (passwordConfirm == null) {
        break missingId;
      }

      id = R.id.password_confirm_container;
      TextInputLayout passwordConfirmContainer = ViewBindings.findChildViewById(rootView, id);
      if (passwordConfirmContainer == null) {
        break missingId;
      }

      id = R.id.password_container;
      TextInputLayout passwordContainer = ViewBindings.findChildViewById(rootView, id);
      if (passwordContainer == null) {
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

      id = R.id.username;
      TextInputEditText username = ViewBindings.findChildViewById(rootView, id);
      if (username == null) {
        break missingId;
      }

      // Last required view; passing this check means all fifteen lookups succeeded.
      id = R.id.username_container;
      TextInputLayout usernameContainer = ViewBindings.findChildViewById(rootView, id);
      if (usernameContainer == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if the layout's top view is not a
      // ConstraintLayout.
      return new SignUpFragmentBinding((ConstraintLayout) rootView, agreeBarrier, agreeCheckbox,
          agreeText, back, create, end, load, password, passwordConfirm,
          passwordConfirmContainer, passwordContainer, start, title, username, usernameContainer);
    }
    // getResourceName turns the int id into its package:type/entry name for the message; an id
    // unknown to these resources makes it throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
