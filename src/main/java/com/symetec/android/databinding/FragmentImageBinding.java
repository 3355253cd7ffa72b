/*
 * Exposes the single zoomable image view of the image fragment's layout; inflate builds the tree
 * and bind resolves imgView, throwing if it is absent.
 */
package com.symetec.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.chrisbanes.photoview.PhotoView;
import com.symetec.android.R;

public final class FragmentImageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as PhotoView, so callers get that library's zoomable image API without casting.
   */
  @NonNull
  public final PhotoView imgView;

  private FragmentImageBinding(@NonNull ConstraintLayout rootView, @NonNull PhotoView imgView) {
    this.rootView = rootView;
    this.imgView = imgView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater and adds the view itself; with attachToParent true, a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentImageBinding bind(@NonNull View rootView) {
    int id;
    // With one lookup, the block guards only imgView; a break leaves id at R.id.imgView, which the
    // message then names.
    missingId: {
      id = R.id.imgView;
      PhotoView imgView = ViewBindings.findChildViewById(rootView, id);
      if (imgView == null) {
        break missingId;
      }

      return new FragmentImageBinding((ConstraintLayout) rootView, imgView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
