/*
 * Gives typed access to a tab view from the view_tab layout: a FloatingActionButton, a badge group
 * and two text views. The inflate methods inflate the layout and hand its root to bind. bind looks
 * up the four children once, in a fixed order, and throws a NullPointerException naming the first
 * one missing. Every field is non-null once an instance exists, and getRoot returns the enclosing
 * ConstraintLayout.
 */
package com.symetec.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.symetec.android.R;

public final class ViewTabBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FloatingActionButton floatingActionButton;

  /**
   * This is a ConstraintLayout nested under the root, separate from rootView.
   */
  @NonNull
  public final ConstraintLayout groupBadgeCount;

  @NonNull
  public final AppCompatTextView tvBadgerNumber;

  @NonNull
  public final AppCompatTextView tvTabName;

  private ViewTabBinding(@NonNull ConstraintLayout rootView,
      @NonNull FloatingActionButton floatingActionButton,
      @NonNull ConstraintLayout groupBadgeCount, @NonNull AppCompatTextView tvBadgerNumber,
      @NonNull AppCompatTextView tvTabName) {
    this.rootView = rootView;
    this.floatingActionButton = floatingActionButton;
    this.groupBadgeCount = groupBadgeCount;
    this.tvBadgerNumber = tvBadgerNumber;
    this.tvTabName = tvTabName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTabBinding inflate(@NonNull LayoutInflater inflater) {
    // This leaves the root detached, with no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent only informs the root's layout params. The explicit addView below needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTabBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id tracks the lookup in progress, so breaking out leaves it naming the absent child.
    missingId: {
      id = R.id.floatingActionButton;
      FloatingActionButton floatingActionButton = ViewBindings.findChildViewById(rootView, id);
      if (floatingActionButton == null) {
        break missingId;
      }

      id = R.id.groupBadgeCount;
      ConstraintLayout groupBadgeCount = ViewBindings.findChildViewById(rootView, id);
      if (groupBadgeCount == null) {
        break missingId;
      }

      id = R.id.tvBadgerNumber;
      AppCompatTextView tvBadgerNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvBadgerNumber == null) {
        break missingId;
      }

      id = R.id.tvTabName;
      AppCompatTextView tvTabName = ViewBindings.findChildViewById(rootView, id);
      if (tvTabName == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout and throws ClassCastException
      // otherwise.
      return new ViewTabBinding((ConstraintLayout) rootView, floatingActionButton, groupBadgeCount,
          tvBadgerNumber, tvTabName);
    }
    // For example, if floatingActionButton is absent, the lookups stop at once and the message
    // names R.id.floatingActionButton, even if the other three are missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
