/*
 * Wraps the social registration layout, a LinearLayout root holding one WebView found by id. The
 * inflate overloads end in bind, which returns the object or throws if that WebView is absent.
 */
package com.symetec.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symetec.android.R;

public final class ActivityRegisterSocialBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final WebView wvRegisterSocial;

  private ActivityRegisterSocialBinding(@NonNull LinearLayout rootView,
      @NonNull WebView wvRegisterSocial) {
    this.rootView = rootView;
    this.wvRegisterSocial = wvRegisterSocial;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegisterSocialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegisterSocialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the inflated root rather than the parent is what reaches
    // bind.
    View root = inflater.inflate(R.layout.activity_register_social, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegisterSocialBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.wvRegisterSocial;
      WebView wvRegisterSocial = ViewBindings.findChildViewById(rootView, id);
      if (wvRegisterSocial == null) {
        break missingId;
      }

      // The root is cast only after the lookup succeeds, so a missing WebView is reported before a
      // wrong root type would throw ClassCastException.
      return new ActivityRegisterSocialBinding((LinearLayout) rootView, wvRegisterSocial);
    }
    // id can only be R.id.wvRegisterSocial here, because it is the only lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
