/*
 * Wraps the authentication_activity layout, whose root FrameLayout is exposed both through
 * getRoot() and as the container field. inflate builds the tree and passes it to bind, which looks
 * up no children: it rejects null and casts, so a root of any other type fails there with
 * ClassCastException.
 */
package com.synera.authentication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.synera.authentication.R;

public final class AuthenticationActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout container;

  private AuthenticationActivityBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout container) {
    this.rootView = rootView;
    this.container = container;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AuthenticationActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AuthenticationActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false so that only attachToParent decides attachment, while a non-null
    // parent still supplies layout params. Passing true with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.authentication_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AuthenticationActivityBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    FrameLayout container = (FrameLayout) rootView;

    return new AuthenticationActivityBinding((FrameLayout) rootView, container);
  }
}
