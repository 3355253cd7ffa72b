/*
 * Binds the views of one event item row: an icon, title, date, description, two contributor texts
 * and a plain view. Unlike the other bindings in this package, bind does not look up clItem; it is
 * the root itself, cast to ConstraintLayout, so clItem and getRoot() return the same object. Every
 * other field comes from an id lookup under the root, and the first absent one makes bind throw.
 */
package com.symetec.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symetec.android.R;

public final class ItemMyEventBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView, because bind assigns it from the root instead of finding a child.
   */
  @NonNull
  public final ConstraintLayout clItem;

  @NonNull
  public final AppCompatImageView imgIconEvent;

  @NonNull
  public final AppCompatTextView tvContributor;

  @NonNull
  public final AppCompatTextView tvDate;

  @NonNull
  public final AppCompatTextView tvDescription;

  @NonNull
  public final AppCompatTextView tvHeaderContributor;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Typed as plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View view2;

  private ItemMyEventBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clItem,
      @NonNull AppCompatImageView imgIconEvent, @NonNull AppCompatTextView tvContributor,
      @NonNull AppCompatTextView tvDate, @NonNull AppCompatTextView tvDescription,
      @NonNull AppCompatTextView tvHeaderContributor, @NonNull AppCompatTextView tvTitle,
      @NonNull View view2) {
    this.rootView = rootView;
    this.clItem = clItem;
    this.imgIconEvent = imgIconEvent;
    this.tvContributor = tvContributor;
    this.tvDate = tvDate;
    this.tvDescription = tvDescription;
    this.tvHeaderContributor = tvHeaderContributor;
    this.tvTitle = tvTitle;
    this.view2 = view2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMyEventBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMyEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; if attachToParent is true, the row is added to parent here,
    // which needs parent non-null.
    View root = inflater.inflate(R.layout.item_my_event, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMyEventBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This cast runs before any lookup; if the root is not a ConstraintLayout, it throws
      // ClassCastException instead of the missing-view error. id is still unset at this point,
      // which compiles because no break can occur before the first id assignment.
      ConstraintLayout clItem = (ConstraintLayout) rootView;

      id = R.id.imgIconEvent;
      AppCompatImageView imgIconEvent = ViewBindings.findChildViewById(rootView, id);
      if (imgIconEvent == null) {
        break missingId;
      }

      id = R.id.tvContributor;
      AppCompatTextView tvContributor = ViewBindings.findChildViewById(rootView, id);
      if (tvContributor == null) {
        break missingId;
      }

      id = R.id.tvDate;
      AppCompatTextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      AppCompatTextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvHeaderContributor;
      AppCompatTextView tvHeaderContributor = ViewBindings.findChildViewById(rootView, id);
      if (tvHeaderContributor == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Last lookup, so its absence is reported only when all six text and image views above were
      // found.
      id = R.id.view2;
      View view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }

      return new ItemMyEventBinding((ConstraintLayout) rootView, clItem, imgIconEvent, tvContributor,
          tvDate, tvDescription, tvHeaderContributor, tvTitle, view2);
    }
    // Reached only through a break; id then holds the id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
