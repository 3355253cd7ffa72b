/*
 * Binds the activity_camera layout to typed view references, using the same inflate-then-bind
 * pattern. cameraGIF, cameraHSL, cameraMJpeg and imgCameraBanner are required, and the first one
 * missing aborts bind with NullPointerException. appBar, the two ConstraintLayout containers and
 * the two TextViews may be absent and are then stored as null. When appBar is present, it is
 * wrapped in its own BaseAppToolbarBinding rather than kept as a plain View.
 */
package com.symetec.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.synera.mjpegviewer.MjpegView;
import com.symetec.android.R;

public final class ActivityCameraBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @Nullable
  public final BaseAppToolbarBinding appBar;

  @NonNull
  public final WebView cameraGIF;

  @NonNull
  public final VideoView cameraHSL;

  @NonNull
  public final MjpegView cameraMJpeg;

  @Nullable
  public final ConstraintLayout clCameraContainer;

  @Nullable
  public final ConstraintLayout constraintLayout4;

  @NonNull
  public final ImageView imgCameraBanner;

  @Nullable
  public final TextView tvCameraDetail;

  @Nullable
  public final TextView tvCameraTitle;

  private ActivityCameraBinding(@NonNull ConstraintLayout rootView,
      @Nullable BaseAppToolbarBinding appBar, @NonNull WebView cameraGIF,
      @NonNull VideoView cameraHSL, @NonNull MjpegView cameraMJpeg,
      @Nullable ConstraintLayout clCameraContainer, @Nullable ConstraintLayout constraintLayout4,
      @NonNull ImageView imgCameraBanner, @Nullable TextView tvCameraDetail,
      @Nullable TextView tvCameraTitle) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.cameraGIF = cameraGIF;
    this.cameraHSL = cameraHSL;
    this.cameraMJpeg = cameraMJpeg;
    this.clCameraContainer = clCameraContainer;
    this.constraintLayout4 = constraintLayout4;
    this.imgCameraBanner = imgCameraBanner;
    this.tvCameraDetail = tvCameraDetail;
    this.tvCameraTitle = tvCameraTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCameraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach set to false so bind receives the layout's root. With attachToParent
    // true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.activity_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCameraBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.appBar;
      View appBar = ViewBindings.findChildViewById(rootView, id);
      BaseAppToolbarBinding bindingAppBar;
      // Delegates to BaseAppToolbarBinding.bind on the found view; a missing appBar leaves the
      // nested binding null instead of failing.
      if (appBar != null) {
        bindingAppBar = BaseAppToolbarBinding.bind(appBar);
      } else {
        bindingAppBar = null;
      }

      id = R.id.cameraGIF;
      WebView cameraGIF = ViewBindings.findChildViewById(rootView, id);
      if (cameraGIF == null) {
        break missingId;
      }

      id = R.id.cameraHSL;
      VideoView cameraHSL = ViewBindings.findChildViewById(rootView, id);
      if (cameraHSL == null) {
        break missingId;
      }

      id = R.id.cameraMJpeg;
      MjpegView cameraMJpeg = ViewBindings.findChildViewById(rootView, id);
      if (cameraMJpeg == null) {
        break missingId;
      }

      // Optional lookups pass their id directly without assigning id. That way id only ever names
      // a required view at a break, and the failure message can name only a required view.
      ConstraintLayout clCameraContainer = ViewBindings.findChildViewById(rootView,
          R.id.clCameraContainer);

      ConstraintLayout constraintLayout4 = ViewBindings.findChildViewById(rootView,
          R.id.constraintLayout4);

      id = R.id.imgCameraBanner;
      ImageView imgCameraBanner = ViewBindings.findChildViewById(rootView, id);
      if (imgCameraBanner == null) {
        break missingId;
      }

      TextView tvCameraDetail = ViewBindings.findChildViewById(rootView, R.id.tvCameraDetail);

      TextView tvCameraTitle = ViewBindings.findChildViewById(rootView, R.id.tvCameraTitle);

      // Casting the root to ConstraintLayout throws ClassCastException if the tree's top view is
      // another type.
      return new ActivityCameraBinding((ConstraintLayout) rootView, bindingAppBar, cameraGIF,
          cameraHSL, cameraMJpeg, clCameraContainer, constraintLayout4, imgCameraBanner,
          tvCameraDetail, tvCameraTitle);
    }
    // Reached only by a break, with id naming the required view that was absent, for example
    // R.id.cameraMJpeg if that lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
