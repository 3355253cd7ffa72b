/*
 * Holds typed references to the views of the home fragment's layout: the map surface, the buttons,
 * the four radio toggles, a nested bottom-sheet coordinator and two included blocks wrapped by
 * their own bindings. inflate builds the tree and hands it to bind. bind looks up seventeen
 * required views in a fixed order and either returns a fully populated instance or throws naming
 * the first absent id. Because the constructor is private, every instance comes from bind and has
 * no null field.
 */
package com.symetec.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.synera.api.MapGLSurfaceView;
import com.symetec.android.R;

public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Wrapper produced by ViewAqiBinding.bind over the view found at blockAQI, not the view itself;
   * reach the block's top view through its own getRoot.
   */
  @NonNull
  public final ViewAqiBinding blockAQI;

  @NonNull
  public final ConstraintLayout blockLabelChooseLocation;

  /**
   * Likewise a nested binding, built by ViewTrafficIndexBinding.bind over the blockTrafficIndex
   * view.
   */
  @NonNull
  public final ViewTrafficIndexBinding blockTrafficIndex;

  /**
   * A second CoordinatorLayout found inside the root, distinct from rootView itself.
   */
  @NonNull
  public final CoordinatorLayout cdlBottomSheet;

  @NonNull
  public final AppCompatButton fabCancelConfirmLocation;

  @NonNull
  public final AppCompatButton fabConfirmLocation;

  @NonNull
  public final FloatingActionButton fabCurrentLocation;

  @NonNull
  public final MaterialButton fabReport;

  @NonNull
  public final FloatingActionButton fabZoomIn;

  @NonNull
  public final FloatingActionButton fabZoomOut;

  @NonNull
  public final LinearLayout llBlockAQIs;

  @NonNull
  public final LinearLayout llBlockMapOption;

  /**
   * Found by id like the others; if the view at that id is of another class, the implicit cast of
   * the generic lookup throws ClassCastException in bind.
   */
  @NonNull
  public final MapGLSurfaceView mapGLSurfaceView;

  @NonNull
  public final AppCompatRadioButton toggleShowAQI;

  @NonNull
  public final AppCompatRadioButton toggleShowEvent;

  @NonNull
  public final AppCompatRadioButton toggleShowRain;

  @NonNull
  public final AppCompatRadioButton toggleShowTraffic;

  /**
   * Private: only bind calls it, after every lookup has succeeded, so the argument order here must
   * match the call at the end of bind.
   */
  private FragmentHomeBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ViewAqiBinding blockAQI, @NonNull ConstraintLayout blockLabelChooseLocation,
      @NonNull ViewTrafficIndexBinding blockTrafficIndex,
      @NonNull CoordinatorLayout cdlBottomSheet,
      @NonNull AppCompatButton fabCancelConfirmLocation,
      @NonNull AppCompatButton fabConfirmLocation,
      @NonNull FloatingActionButton fabCurrentLocation, @NonNull MaterialButton fabReport,
      @NonNull FloatingActionButton fabZoomIn, @NonNull FloatingActionButton fabZoomOut,
      @NonNull LinearLayout llBlockAQIs, @NonNull LinearLayout llBlockMapOption,
      @NonNull MapGLSurfaceView mapGLSurfaceView, @NonNull AppCompatRadioButton toggleShowAQI,
      @NonNull AppCompatRadioButton toggleShowEvent, @NonNull AppCompatRadioButton toggleShowRain,
      @NonNull AppCompatRadioButton toggleShowTraffic) {
    this.rootView = rootView;
    this.blockAQI = blockAQI;
    this.blockLabelChooseLocation = blockLabelChooseLocation;
    this.blockTrafficIndex = blockTrafficIndex;
    this.cdlBottomSheet = cdlBottomSheet;
    this.fabCancelConfirmLocation = fabCancelConfirmLocation;
    this.fabConfirmLocation = fabConfirmLocation;
    this.fabCurrentLocation = fabCurrentLocation;
    this.fabReport = fabReport;
    this.fabZoomIn = fabZoomIn;
    this.fabZoomOut = fabZoomOut;
    this.llBlockAQIs = llBlockAQIs;
    this.llBlockMapOption = llBlockMapOption;
    this.mapGLSurfaceView = mapGLSurfaceView;
    this.toggleShowAQI = toggleShowAQI;
    this.toggleShowEvent = toggleShowEvent;
    this.toggleShowRain = toggleShowRain;
    this.toggleShowTraffic = toggleShowTraffic;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always receives false; when attaching is requested, the view is added to parent
    // separately, so parent must be non-null in that case or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Each step stores its id here before the lookup, so on any break the value names the view
    // that was not found.
    int id;
    // Any missing view breaks out of this labeled block to the throw below; only the path where
    // all seventeen lookups succeed reaches the return. Lookups run in declaration order, so if
    // both fabZoomIn and toggleShowRain were absent, id would still be R.id.fabZoomIn at the break
    // and the message would name that one.
    missingId: {
      id = R.id.blockAQI;
      View blockAQI = ViewBindings.findChildViewById(rootView, id);
      if (blockAQI == null) {
        break missingId;
      }
      // The nested binding is built at once, before later ids are checked, so any exception thrown
      // inside ViewAqiBinding.bind surfaces ahead of a missing-view error for a view further down.
      ViewAqiBinding binding_blockAQI = ViewAqiBinding.bind(blockAQI);

      id = R.id.blockLabelChooseLocation;
      ConstraintLayout blockLabelChooseLocation = ViewBindings.findChildViewById(rootView, id);
      if (blockLabelChooseLocation == null) {
        break missingId;
      }

      id = R.id.blockTrafficIndex;
      View blockTrafficIndex = ViewBindings.findChildViewById(rootView, id);
      if (blockTrafficIndex == null) {
        break missingId;
      }
      ViewTrafficIndexBinding binding_blockTrafficIndex = ViewTrafficIndexBinding.bind(blockTrafficIndex);

      id = R.id.cdlBottomSheet;
      CoordinatorLayout cdlBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (cdlBottomSheet == null) {
        break missingId;
      }

      id = R.id.fabCancelConfirmLocation;
      AppCompatButton fabCancelConfirmLocation = ViewBindings.findChildViewById(rootView, id);
      if (fabCancelConfirmLocation == null) {
        break missingId;
      }

      id = R.id.fabConfirmLocation;
      AppCompatButton fabConfirmLocation = ViewBindings.findChildViewById(rootView, id);
      if (fabConfirmLocation == null) {
        break missingId;
      }

      id = R.id.fabCurrentLocation;
      FloatingActionButton fabCurrentLocation = ViewBindings.findChildViewById(rootView, id);
      if (fabCurrentLocation == null) {
        break missingId;
      }

      id = R.id.fabReport;
      MaterialButton fabReport = ViewBindings.findChildViewById(rootView, id);
      if (fabReport == null) {
        break missingId;
      }

      id = R.id.fabZoomIn;
      FloatingActionButton fabZoomIn = ViewBindings.findChildViewById(rootView, id);
      if (fabZoomIn == null) {
        break missingId;
      }

      id = R.id.fabZoomOut;
      FloatingActionButton fabZoomOut = ViewBindings.findChildViewById(rootView, id);
      if (fabZoomOut == null) {
        break missingId;
      }

      id = R.id.llBlockAQIs;
      LinearLayout llBlockAQIs = ViewBindings.findChildViewById(rootView, id);
      if (llBlockAQIs == null) {
        break missingId;
      }

      id = R.id.llBlockMapOption;
      LinearLayout llBlockMapOption = ViewBindings.findChildViewById(rootView, id);
      if (llBlockMapOption == null) {
        break missingId;
      }

      id = R.id.mapGLSurfaceView;
      MapGLSurfaceView mapGLSurfaceView = ViewBindings.findChildViewById(rootView, id);
      if (mapGLSurfaceView == null) {
        break missingId;
      }

      id = R.id.toggleShowAQI;
      AppCompatRadioButton toggleShowAQI = ViewBindings.findChildViewById(rootView, id);
      if (toggleShowAQI == null) {
        break missingId;
      }

      id = R.id.toggleShowEvent;
      AppCompatRadioButton toggleShowEvent = ViewBindings.findChildViewById(rootView, id);
      if (toggleShowEvent == null) {
        break missingId;
      }

      id = R.id.toggleShowRain;
      AppCompatRadioButton toggleShowRain = ViewBindings.findChildViewById(rootView, id);
      if (toggleShowRain == null) {
        break missingId;
      }

      id = R.id.toggleShowTraffic;
      AppCompatRadioButton toggleShowTraffic = ViewBindings.findChildViewById(rootView, id);
      if (toggleShowTraffic == null) {
        break missingId;
      }

      // Casting rootView to CoordinatorLayout throws ClassCastException if the layout's top view
      // is of another type; this check happens only after every lookup has succeeded.
      return new FragmentHomeBinding((CoordinatorLayout) rootView, binding_blockAQI,
          blockLabelChooseLocation, binding_blockTrafficIndex, cdlBottomSheet,
          fabCancelConfirmLocation, fabConfirmLocation, fabCurrentLocation, fabReport, fabZoomIn,
          fabZoomOut, llBlockAQIs, llBlockMapOption, mapGLSurfaceView, toggleShowAQI,
          toggleShowEvent, toggleShowRain, toggleShowTraffic);
    }
    // getResourceName turns the numeric id into its readable package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
