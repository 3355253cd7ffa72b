/*
 * Holds typed references to the views of the view_bottom_sheet_info_event layout, whose root is a
 * FrameLayout, so callers reach its buttons, images and text views directly. Instances come only
 * from bind, which can be called on an inflated view or is called by the inflate overloads after
 * inflating the layout. bind checks all twelve child ids in declaration order and throws on the
 * first absent one, so a returned instance has every field set.
 */
package com.symetec.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.symetec.android.R;

public final class ViewBottomSheetInfoEventBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Not looked up by id: bind assigns the root itself here, so this field and rootView are the
   * same object.
   */
  @NonNull
  public final FrameLayout bsPinEvent;

  @NonNull
  public final MaterialButton btSpeakEventDetail;

  @NonNull
  public final MaterialButton btStopSpeakEventDetail;

  @NonNull
  public final ImageView imgEventThumbnail;

  @NonNull
  public final ImageView imgIcon;

  @NonNull
  public final LinearLayout llContentImgThumbnail;

  @NonNull
  public final TextView tvBSEventCountImg;

  @NonNull
  public final AppCompatTextView tvBSPinDate;

  @NonNull
  public final TextView tvBSPinDescription;

  /**
   * Declared as a NestedScrollView, a scroll container, despite its tv prefix; bind requires a
   * view of that class under this id.
   */
  @NonNull
  public final NestedScrollView tvBSPinDescriptionLayout;

  @NonNull
  public final TextView tvBSPinTile;

  @NonNull
  public final AppCompatTextView tvContributor;

  @NonNull
  public final AppCompatTextView tvHeaderContributor;

  /**
   * Private, so bind is the only way to create an instance; it stores references that bind has
   * already null-checked.
   */
  private ViewBottomSheetInfoEventBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout bsPinEvent, @NonNull MaterialButton btSpeakEventDetail,
      @NonNull MaterialButton btStopSpeakEventDetail, @NonNull ImageView imgEventThumbnail,
      @NonNull ImageView imgIcon, @NonNull LinearLayout llContentImgThumbnail,
      @NonNull TextView tvBSEventCountImg, @NonNull AppCompatTextView tvBSPinDate,
      @NonNull TextView tvBSPinDescription, @NonNull NestedScrollView tvBSPinDescriptionLayout,
      @NonNull TextView tvBSPinTile, @NonNull AppCompatTextView tvContributor,
      @NonNull AppCompatTextView tvHeaderContributor) {
    this.rootView = rootView;
    this.bsPinEvent = bsPinEvent;
    this.btSpeakEventDetail = btSpeakEventDetail;
    this.btStopSpeakEventDetail = btStopSpeakEventDetail;
    this.imgEventThumbnail = imgEventThumbnail;
    this.imgIcon = imgIcon;
    this.llContentImgThumbnail = llContentImgThumbnail;
    this.tvBSEventCountImg = tvBSEventCountImg;
    this.tvBSPinDate = tvBSPinDate;
    this.tvBSPinDescription = tvBSPinDescription;
    this.tvBSPinDescriptionLayout = tvBSPinDescriptionLayout;
    this.tvBSPinTile = tvBSPinTile;
    this.tvContributor = tvContributor;
    this.tvHeaderContributor = tvHeaderContributor;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root is attached nowhere and gets no container layout params; the caller
   * adds getRoot() itself.
   */
  @NonNull
  public static ViewBottomSheetInfoEventBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBottomSheetInfoEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached so the result is the layout's own root; parent only shapes its
    // layout params.
    View root = inflater.inflate(R.layout.view_bottom_sheet_info_event, parent, false);
    // A true attachToParent with a null parent makes addView throw NullPointerException;
    // attachment happens before bind, so a failed bind leaves the view attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBottomSheetInfoEventBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its id before searching and breaks out on null, so after the block id
    // holds the first missing view.
    missingId: {
      // The cast comes first, so a root that is not a FrameLayout fails with ClassCastException
      // before any lookup runs.
      FrameLayout bsPinEvent = (FrameLayout) rootView;

      id = R.id.btSpeakEventDetail;
      MaterialButton btSpeakEventDetail = ViewBindings.findChildViewById(rootView, id);
      if (btSpeakEventDetail == null) {
        break missingId;
      }

      id = R.id.btStopSpeakEventDetail;
      MaterialButton btStopSpeakEventDetail = ViewBindings.findChildViewById(rootView, id);
      if (btStopSpeakEventDetail == null) {
        break missingId;
      }

      id = R.id.imgEventThumbnail;
      ImageView imgEventThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (imgEventThumbnail == null) {
        break missingId;
      }

      id = R.id.imgIcon;
      ImageView imgIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgIcon == null) {
        break missingId;
      }

      id = R.id.llContentImgThumbnail;
      LinearLayout llContentImgThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (llContentImgThumbnail == null) {
        break missingId;
      }

      id = R.id.tvBSEventCountImg;
      TextView tvBSEventCountImg = ViewBindings.findChildViewById(rootView, id);
      if (tvBSEventCountImg == null) {
        break missingId;
      }

      id = R.id.tvBSPinDate;
      AppCompatTextView tvBSPinDate = ViewBindings.findChildViewById(rootView, id);
      if (tvBSPinDate == null) {
        break missingId;
      }

      id = R.id.tvBSPinDescription;
      TextView tvBSPinDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvBSPinDescription == null) {
        break missingId;
      }

      id = R.id.tvBSPinDescriptionLayout;
      NestedScrollView tvBSPinDescriptionLayout = ViewBindings.findChildViewById(rootView, id);
      if (tvBSPinDescriptionLayout == null) {
        break missingId;
      }

      id = R.id.tvBSPinTile;
      TextView tvBSPinTile = ViewBindings.findChildViewById(rootView, id);
      if (tvBSPinTile == null) {
        break missingId;
      }

      id = R.id.tvContributor;
      AppCompatTextView tvContributor = ViewBindings.findChildViewById(rootView, id);
      if (tvContributor == null) {
        break missingId;
      }

      id = R.id.tvHeaderContributor;
      AppCompatTextView tvHeaderContributor = ViewBindings.findChildViewById(rootView, id);
      if (tvHeaderContributor == null) {
        break missingId;
      }

      return new ViewBottomSheetInfoEventBinding((FrameLayout) rootView, bsPinEvent,
          btSpeakEventDetail, btStopSpeakEventDetail, imgEventThumbnail, imgIcon,
          llContentImgThumbnail, tvBSEventCountImg, tvBSPinDate, tvBSPinDescription,
          tvBSPinDescriptionLayout, tvBSPinTile, tvContributor, tvHeaderContributor);
    }
    // Example: if only tvContributor is absent, the ten lookups before it pass, id holds
    // R.id.tvContributor, and the message ends with its full resource name, id/tvContributor.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
