/*
 * Binds the forgot_fragment layout's ConstraintLayout root and its nine named children into final
 * fields. inflate creates the tree and hands it to bind, which finds each child by id and fails at
 * the first one absent. So any binding it returns has every field non-null, and callers read the
 * fields directly.
 */
package com.synera.authentication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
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

public final class ForgotFragmentBinding implements ViewBinding {
  /**
   * Held privately and returned by getRoot(), which narrows the ViewBinding return type to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton back;

  @NonNull
  public final TextInputEditText email;

  @NonNull
  public final TextInputLayout emailContainer;

  @NonNull
  public final Guideline end;

  @NonNull
  public final ContentLoadingProgressBar load;

  @NonNull
  public final MaterialButton send;

  @NonNull
  public final Guideline start;

  @NonNull
  public final AppCompatTextView subTitle;

  @NonNull
  public final AppCompatTextView title;

  /**
   * Arguments are positional, and some share a type (end and start, subTitle and title), so a
   * reordered call still compiles but swaps the fields; bind passes them in this order.
   */
  private ForgotFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton back, @NonNull TextInputEditText email,
      @NonNull TextInputLayout emailContainer, @NonNull Guideline end,
      @NonNull ContentLoadingProgressBar load, @NonNull MaterialButton send,
      @NonNull Guideline start, @NonNull AppCompatTextView subTitle,
      @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.back = back;
    this.email = email;
    this.emailContainer = emailContainer;
    this.end = end;
    this.load = load;
    this.send = send;
    this.start = start;
    this.subTitle = subTitle;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ForgotFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ForgotFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false here leaves attachment to the check below, while a non-null parent still shapes the
    // root's layout params; attachToParent true with a null parent throws NullPointerException at
    // addView.
    View root = inflater.inflate(R.layout.forgot_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ForgotFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup either succeeds or breaks out of this block with id still holding that view's
    // id; the success path returns from inside, so code after the block runs only on a miss. If
    // email and send were both absent, the break at email fires first and the message names email.
    missingId: {
      id = R.id.back;
      AppCompatImageButton back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.email;
      TextInputEditText email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.email_container;
      TextInputLayout emailContainer = ViewBindings.findChildViewById(rootView, id);
      if (emailContainer == null) {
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

      id = R.id.send;
      MaterialButton send = ViewBindings.findChildViewById(rootView, id);
      if (send == null) {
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

      // The cast throws ClassCastException when the root is not a ConstraintLayout, even though
      // every child was found.
      return new ForgotFragmentBinding((ConstraintLayout) rootView, back, email, emailContainer,
          end, load, send, start, subTitle, title);
    }
    // getResourceName turns the int id into its package:type/entry name so the message is
    // readable; an id unknown to these resources makes it throw Resources.NotFoundException
    // instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
