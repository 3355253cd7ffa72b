/*
 * Binds the activity_about layout to typed references to its views. inflate builds the view tree
 * and passes its root to bind. bind looks up eight child views by id and throws
 * NullPointerException naming the first one that is absent. Only when all eight are found does the
 * private constructor store them, and getRoot then returns the LinearLayoutCompat at the top of
 * the tree.
 */
package com.symetec.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.symetec.android.R;

public final class ActivityAboutBinding implements ViewBinding {
  /**
   * Top view of the bound tree; every public view field was found among its descendants.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final MaterialButton btnWebsite;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final AppCompatImageView imageView2;

  @NonNull
  public final AppCompatImageView imageView3;

  @NonNull
  public final AppCompatTextView textView;

  @NonNull
  public final AppCompatTextView tvAboutSymeTecDesc;

  @NonNull
  public final AppCompatTextView tvCopyright;

  @NonNull
  public final AppCompatTextView tvDesc;

  private ActivityAboutBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull MaterialButton btnWebsite, @NonNull AppCompatImageView imageView,
      @NonNull AppCompatImageView imageView2, @NonNull AppCompatImageView imageView3,
      @NonNull AppCompatTextView textView, @NonNull AppCompatTextView tvAboutSymeTecDesc,
      @NonNull AppCompatTextView tvCopyright, @NonNull AppCompatTextView tvDesc) {
    this.rootView = rootView;
    this.btnWebsite = btnWebsite;
    this.imageView = imageView;
    this.imageView2 = imageView2;
    this.imageView3 = imageView3;
    this.textView = textView;
    this.tvAboutSymeTecDesc = tvAboutSymeTecDesc;
    this.tvCopyright = tvCopyright;
    this.tvDesc = tvDesc;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so any root layout parameters that need a parent's LayoutParams are
   * not applied.
   */
  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, so the returned View is the layout's own root
    // rather than the parent, which is what bind needs. Attaching is then done by hand. Passing
    // attachToParent true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so a break out of this block leaves id holding the
    // view that was not found. For example, if imageView2 is absent, id equals R.id.imageView2 and
    // the error message names that resource.
    missingId: {
      id = R.id.btnWebsite;
      MaterialButton btnWebsite = ViewBindings.findChildViewById(rootView, id);
      if (btnWebsite == null) {
        break missingId;
      }

      id = R.id.imageView;
      AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.imageView2;
      AppCompatImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.imageView3;
      AppCompatImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.textView;
      AppCompatTextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.tvAboutSymeTecDesc;
      AppCompatTextView tvAboutSymeTecDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvAboutSymeTecDesc == null) {
        break missingId;
      }

      id = R.id.tvCopyright;
      AppCompatTextView tvCopyright = ViewBindings.findChildViewById(rootView, id);
      if (tvCopyright == null) {
        break missingId;
      }

      id = R.id.tvDesc;
      AppCompatTextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the bound root is not a LinearLayoutCompat.
      return new ActivityAboutBinding((LinearLayoutCompat) rootView, btnWebsite, imageView,
          imageView2, imageView3, textView, tvAboutSymeTecDesc, tvCopyright, tvDesc);
    }
    // Reached only after a break; getResourceName turns the numeric id into its resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
