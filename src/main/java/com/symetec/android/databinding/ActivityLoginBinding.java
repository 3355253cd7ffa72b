/*
 * Wraps the login layout's view tree in an object whose final fields give typed access to each
 * child that has an id. Callers either use one of the two inflate overloads, both of which end in
 * bind, or call bind directly on a view tree they already hold. bind looks up every required child
 * in a fixed order and then either builds the object through the private constructor or throws,
 * naming the first id it could not find. Once built, the fields and getRoot only return the views
 * captured at bind time.
 */
package com.symetec.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.symetec.android.R;

public final class ActivityLoginBinding implements ViewBinding {
  /**
   * Same object as rlParent, since bind fills both from the root view.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Holds a nested binding built from the view with id appBar, not the view itself, so the
   * toolbar's own children are reached through this field.
   */
  @NonNull
  public final BaseAppToolbarBinding appBar;

  @NonNull
  public final MaterialButton btCreateAccount;

  @NonNull
  public final MaterialButton btFacebookLogin;

  @NonNull
  public final MaterialButton btLogin;

  @NonNull
  public final ConstraintLayout clContentLogin;

  @NonNull
  public final AppCompatEditText edtPassword;

  @NonNull
  public final AppCompatEditText edtUsername;

  /**
   * Not found by id: bind casts the root view itself, so this field and getRoot return the same
   * RelativeLayout.
   */
  @NonNull
  public final RelativeLayout rlParent;

  @NonNull
  public final TextView tvLabelOR;

  @NonNull
  public final TextView tvLabelPassword;

  @NonNull
  public final TextView tvLabelUsername;

  /**
   * Filled from the child whose id is view; it is typed as a plain View, so any view type under
   * that id is accepted.
   */
  @NonNull
  public final View view;

  @NonNull
  public final WebView wvRegisterSocial;

  private ActivityLoginBinding(@NonNull RelativeLayout rootView,
      @NonNull BaseAppToolbarBinding appBar, @NonNull MaterialButton btCreateAccount,
      @NonNull MaterialButton btFacebookLogin, @NonNull MaterialButton btLogin,
      @NonNull ConstraintLayout clContentLogin, @NonNull AppCompatEditText edtPassword,
      @NonNull AppCompatEditText edtUsername, @NonNull RelativeLayout rlParent,
      @NonNull TextView tvLabelOR, @NonNull TextView tvLabelPassword,
      @NonNull TextView tvLabelUsername, @NonNull View view, @NonNull WebView wvRegisterSocial) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.btCreateAccount = btCreateAccount;
    this.btFacebookLogin = btFacebookLogin;
    this.btLogin = btLogin;
    this.clContentLogin = clContentLogin;
    this.edtPassword = edtPassword;
    this.edtUsername = edtUsername;
    this.rlParent = rlParent;
    this.tvLabelOR = tvLabelOR;
    this.tvLabelPassword = tvLabelPassword;
    this.tvLabelUsername = tvLabelUsername;
    this.view = view;
    this.wvRegisterSocial = wvRegisterSocial;
  }

  /**
   * Covariant override of the ViewBinding method, so callers get the RelativeLayout without a
   * cast.
   */
  @NonNull
  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a parent and is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the inflated root rather than the parent; a
    // non-null parent still supplies layout params.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Assigned before each lookup, so after a break it still holds the id of the view that was not
    // found.
    int id;
    // Labelled block: any failed lookup breaks to the error path after it, and only a pass that
    // finds every view reaches the return inside.
    missingId: {
      id = R.id.appBar;
      // findChildViewById searches the root's descendants for the id and returns null when none
      // matches.
      View appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }
      BaseAppToolbarBinding binding_appBar = BaseAppToolbarBinding.bind(appBar);

      id = R.id.btCreateAccount;
      MaterialButton btCreateAccount = ViewBindings.findChildViewById(rootView, id);
      if (btCreateAccount == null) {
        break missingId;
      }

      id = R.id.btFacebookLogin;
      MaterialButton btFacebookLogin = ViewBindings.findChildViewById(rootView, id);
      if (btFacebookLogin == null) {
        break missingId;
      }

      id = R.id.btLogin;
      MaterialButton btLogin = ViewBindings.findChildViewById(rootView, id);
      if (btLogin == null) {
        break missingId;
      }

      id = R.id.clContentLogin;
      ConstraintLayout clContentLogin = ViewBindings.findChildViewById(rootView, id);
      if (clContentLogin == null) {
        break missingId;
      }

      id = R.id.edtPassword;
      AppCompatEditText edtPassword = ViewBindings.findChildViewById(rootView, id);
      if (edtPassword == null) {
        break missingId;
      }

      id = R.id.edtUsername;
      AppCompatEditText edtUsername = ViewBindings.findChildViewById(rootView, id);
      if (edtUsername == null) {
        break missingId;
      }

      // The root itself fills rlParent; this cast runs only after seven lookups pass, so a missing
      // earlier id is reported before a wrong root type could throw ClassCastException.
      RelativeLayout rlParent = (RelativeLayout) rootView;

      id = R.id.tvLabelOR;
      TextView tvLabelOR = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelOR == null) {
        break missingId;
      }

      id = R.id.tvLabelPassword;
      TextView tvLabelPassword = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelPassword == null) {
        break missingId;
      }

      id = R.id.tvLabelUsername;
      TextView tvLabelUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelUsername == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      id = R.id.wvRegisterSocial;
      WebView wvRegisterSocial = ViewBindings.findChildViewById(rootView, id);
      if (wvRegisterSocial == null) {
        break missingId;
      }

      return new ActivityLoginBinding((RelativeLayout) rootView, binding_appBar, btCreateAccount,
          btFacebookLogin, btLogin, clContentLogin, edtPassword, edtUsername, rlParent, tvLabelOR,
          tvLabelPassword, tvLabelUsername, view, wvRegisterSocial);
    }
    // Example: if btLogin is the first missing view, the three lookups before it pass, the block
    // breaks with id equal to R.id.btLogin, and getResourceName returns a package:type/entry name
    // ending in id/btLogin, which is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
