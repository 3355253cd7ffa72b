/*
 * Gives typed access to the views of the base_app_toolbar layout. inflate builds the view tree and
 * hands it to bind, which finds the toolbar and the title by id and wraps them together with the
 * root. The one-argument inflate passes no parent. bind throws an exception naming the first
 * required view it cannot find.
 */
package com.symetec.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.symetec.android.R;

/**
 * Holds the toolbar and its title of the base_app_toolbar layout, which screens include as appBar.
 */
public final class BaseAppToolbarBinding implements ViewBinding {
  @NonNull
  private final AppBarLayout rootView;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final AppCompatTextView tvTitle;

  private BaseAppToolbarBinding(@NonNull AppBarLayout rootView, @NonNull MaterialToolbar toolbar,
      @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public AppBarLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseAppToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseAppToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the inflater build the root's layout
    // parameters for that parent without adding the root; addView then attaches it only when
    // asked.
    View root = inflater.inflate(R.layout.base_app_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseAppToolbarBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so after a break it still holds the id that failed. Control
    // reaches the throw only through a break.
    int id;
    missingId: {
      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root must itself be an AppBarLayout; a root of any other type throws
      // ClassCastException here.
      return new BaseAppToolbarBinding((AppBarLayout) rootView, toolbar, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
