/*
 * Binds a navigation header row whose root is a LinearLayout holding two image views and a text
 * view. inflate builds the row and hands it to bind. bind looks up iconimage, imgExpand and
 * submenu in that order and throws on the first one not found, so a returned binding has all three
 * set.
 */
package com.symetec.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symetec.android.R;

public final class ItemNavHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView iconimage;

  @NonNull
  public final ImageView imgExpand;

  /**
   * Uses the same R.id.submenu id as ItemNavSubmenuBinding, but is typed AppCompatTextView here
   * where that class uses plain TextView; each binding searches only the tree it is given.
   */
  @NonNull
  public final AppCompatTextView submenu;

  private ItemNavHeaderBinding(@NonNull LinearLayout rootView, @NonNull ImageView iconimage,
      @NonNull ImageView imgExpand, @NonNull AppCompatTextView submenu) {
    this.rootView = rootView;
    this.iconimage = iconimage;
    this.imgExpand = imgExpand;
    this.submenu = submenu;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNavHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNavHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; attaching, if asked for, happens through addView, which requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_nav_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNavHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iconimage;
      ImageView iconimage = ViewBindings.findChildViewById(rootView, id);
      if (iconimage == null) {
        break missingId;
      }

      id = R.id.imgExpand;
      ImageView imgExpand = ViewBindings.findChildViewById(rootView, id);
      if (imgExpand == null) {
        break missingId;
      }

      id = R.id.submenu;
      AppCompatTextView submenu = ViewBindings.findChildViewById(rootView, id);
      if (submenu == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new ItemNavHeaderBinding((LinearLayout) rootView, iconimage, imgExpand, submenu);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
