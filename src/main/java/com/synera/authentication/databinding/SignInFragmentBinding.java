/*
 * Binds the sign_in_fragment layout: a ConstraintLayout root plus seventeen child views, among
 * them the username and password fields with their layouts, four buttons, three guidelines, two
 * images, a progress bar and three text views. inflate creates the tree from
 * R.layout.sign_in_fragment and delegates to bind, which resolves every child by id and throws on
 * the first one absent, so a binding that exists has all fields non-null. The fields are final and
 * set once in the constructor.
 */
package com.synera.authentication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.synera.authentication.R;

public final class SignInFragmentBinding implements ViewBinding {
  /**
   * Held privately and returned by getRoot(), which narrows the ViewBinding return type to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView background;

  @NonNull
  public final Guideline end;

  @NonNull
  public final MaterialButton facebook;

  @NonNull
  public final MaterialButton forget;

  @NonNull
  public final Guideline header;

  @NonNull
  public final ContentLoadingProgressBar load;

  @NonNull
  public final MaterialButton login;

  @NonNull
  public final AppCompatImageView logo;

  @NonNull
  public final AppCompatTextView or;

  @NonNull
  public final TextInputEditText password;

  @NonNull
  public final TextInputLayout passwordContainer;

  @NonNull
  public final MaterialButton signUp;

  @NonNull
  public final Guideline start;

  @NonNull
  public final AppCompatTextView subTitle;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final TextInputEditText username;

  @NonNull
  public final TextInputLayout usernameContainer;

  /**
   * Arguments are positional and several share a type: password and username are both
   * TextInputEditText, their containers both TextInputLayout, and or, subTitle and title all
   * AppCompatTextView. A reordered argument therefore compiles but binds the wrong view.
   */
  private SignInFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView background, @NonNull Guideline end,
      @NonNull MaterialButton facebook, @NonNull MaterialButton forget, @NonNull Guideline header,
      @NonNull ContentLoadingProgressBar load, @NonNull MaterialButton login,
      @NonNull AppCompatImageView logo, @NonNull AppCompatTextView or,
      @NonNull TextInputEditText password, @NonNull TextInputLayout passwordContainer,
      @NonNull MaterialButton signUp, @NonNull Guideline start,
      @NonNull AppCompatTextView subTitle, @NonNull AppCompatTextView title,
      @NonNull TextInputEditText username, @NonNull TextInputLayout usernameContainer) {
    this.rootView = rootView;
    this.background = background;
    this.end = end;
    this.facebook = facebook;
    this.forget = forget;
    this.header = header;
    this.load = load;
    this.login = login;
    this.logo = logo;
    this.or = or;
    this.password = password;
    this.passwordContainer = passwordContainer;
    this.signUp = signUp;
    this.start = start;
    this.subTitle = subTitle;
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
  public static SignInFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for no parent and no attachment; the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SignInFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false here leaves attachment to the check below, while a non-null parent still shapes the
    // root's layout params; attachToParent true with a null parent throws NullPointerException at
    // addView.
    View root = inflater.inflate(R.layout.sign_in_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SignInFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A failed lookup breaks out here with id left at that view's id; only a full pass reaches the
    // return inside. Lookups run in the written order, so with both logo and title missing, the
    // break at logo fires first and the message names logo.
    missingId: {
      id = R.id.background;
      // findChildViewById returns null when no view under rootView carries this id. The result is
      // cast to the declared type at this assignment, so a view of another class with the same id
      // throws ClassCastException rather than breaking out.
      AppCompatImageView background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.end;
      Guideline end = ViewBindings.findChildViewById(rootView, id);
      if (end == null) {
        break missingId;
      }

      id = R.id.facebook;
      MaterialButton facebook = ViewBindings.findChildViewById(rootView, id);
      if (facebook == null) {
        break missingId;
      }

      id = R.id.forget;
      MaterialButton forget = ViewBindings.findChildViewById(rootView, id);
      if (forget == null) {
        break missingId;
      }

      id = R.id.header;
      Guideline header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.load;
      ContentLoadingProgressBar load = ViewBindings.findChildViewById(rootView, id);
      if (load == null) {
        break missingId;
      }

      id = R.id.login;
      MaterialButton login = ViewBindings.findChildViewById(rootView, id);
      if (login == null) {
        break missingId;
      }

      id = R.id.logo;
      AppCompatImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.or;
      AppCompatTextView or = ViewBindings.findChildViewById(rootView, id);
      if (or == null) {
        break missingId;
      }

      id = R.id.password;
      TextInputEditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.password_container;
      TextInputLayout passwordContainer = ViewBindings.findChildViewById(rootView, id);
      if (passwordContainer == null) {
        break missingId;
      }

      id = R.id.sign_up;
      MaterialButton signUp = ViewBindings.findChildViewById(rootView, id);
      if (signUp == null) {
        break missingId;
      }

      id = R.id.start;
      Guideline start = ViewBindings.findChildViewById(rootView, id);
      if (start == null) {
        break missingId;
      }

      id = R.id.sub_title;
      AppCompatTextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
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

      // Last required view; passing this check means all seventeen lookups succeeded.
      id = R.id.username_container;
      TextInputLayout usernameContainer = ViewBindings.findChildViewById(rootView, id);
      if (usernameContainer == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if the layout's top view is not a
      // ConstraintLayout.
      return new SignInFragmentBinding((ConstraintLayout) rootView, background, end, facebook,
          forget, header, load, login, logo, or, password, passwordContainer, signUp, start,
          subTitle, title, username, usernameContainer);
    }
    // getResourceName turns the int id into its package:type/entry name for the message; an id
    // unknown to these resources makes it throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
