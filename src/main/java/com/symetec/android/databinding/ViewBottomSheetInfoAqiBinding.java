/*
 * Holds typed references to the views of the view_bottom_sheet_info_aqi layout, whose root is a
 * FrameLayout, so callers can reach its barriers, guidelines, cards, progress bar and many text
 * views without their own lookups. An instance is made only through bind. bind can be called on an
 * already inflated view, or the inflate overloads inflate the layout and then call bind. bind
 * resolves every child id in a fixed order and throws on the first absent one, so a returned
 * instance has every field set. getRoot and bsPinAQI both give the same FrameLayout that bind
 * received.
 */
package com.symetec.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.symetec.android.R;

public final class ViewBottomSheetInfoAqiBinding implements ViewBinding {
  /**
   * The root view handed to bind and cast to FrameLayout; getRoot returns it, and bsPinAQI refers
   * to the same object.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * The barriers and the guidelines below are ConstraintLayout helpers that draw nothing, yet bind
   * still requires each one to be present under its id.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final Barrier brBlock1;

  @NonNull
  public final Barrier brBlock2;

  @NonNull
  public final Barrier brBlock3;

  /**
   * Not looked up by id: bind assigns the root itself here, so this field and rootView are one
   * object.
   */
  @NonNull
  public final FrameLayout bsPinAQI;

  @NonNull
  public final ConstraintLayout containerDetailAQI;

  @NonNull
  public final MaterialCardView cvAQIStatus;

  @NonNull
  public final ConstraintLayout cvContentStatus;

  @NonNull
  public final Guideline glVerticalTop;

  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final Guideline guideline3;

  /**
   * Declared as a plain View, so only View methods are available without a cast, and bind accepts
   * any view class under this id.
   */
  @NonNull
  public final View imgAQIIcon;

  @NonNull
  public final ConstraintLayout linearLayout;

  @NonNull
  public final ProgressBar progressBarDetailAQI;

  /**
   * Declared as TextView rather than AppCompatTextView, unlike the tv fields; bind assigns the
   * lookup result to this type, so the layout's view must be assignable to it.
   */
  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final AppCompatTextView tvAQIStatusText;

  @NonNull
  public final AppCompatTextView tvAQITime;

  @NonNull
  public final AppCompatTextView tvAQITitle;

  @NonNull
  public final AppCompatTextView tvAQIValue;

  /**
   * From here the text views come in groups of three that share a prefix (tvCO, tvCOUnit,
   * tvCOValue, then NO2, O3, PM10, PM25 and SO2); bind fetches them in this same order, which
   * decides which id is reported when several are absent.
   */
  @NonNull
  public final AppCompatTextView tvCO;

  @NonNull
  public final AppCompatTextView tvCOUnit;

  @NonNull
  public final AppCompatTextView tvCOValue;

  @NonNull
  public final AppCompatTextView tvNO2;

  @NonNull
  public final AppCompatTextView tvNO2Unit;

  @NonNull
  public final AppCompatTextView tvNO2Value;

  @NonNull
  public final AppCompatTextView tvO3;

  @NonNull
  public final AppCompatTextView tvO3Unit;

  @NonNull
  public final AppCompatTextView tvO3Value;

  @NonNull
  public final AppCompatTextView tvPM10;

  @NonNull
  public final AppCompatTextView tvPM10Unit;

  @NonNull
  public final AppCompatTextView tvPM10Value;

  @NonNull
  public final AppCompatTextView tvPM25;

  @NonNull
  public final AppCompatTextView tvPM25Unit;

  @NonNull
  public final AppCompatTextView tvPM25Value;

  @NonNull
  public final AppCompatTextView tvSO2;

  @NonNull
  public final AppCompatTextView tvSO2Unit;

  @NonNull
  public final AppCompatTextView tvSO2Value;

  /**
   * A plain View like imgAQIIcon, so any view class under this id satisfies bind.
   */
  @NonNull
  public final View vLine;

  /**
   * Private, so bind is the only way to build an instance; it copies references that bind has
   * already checked for null and validates nothing itself.
   */
  private ViewBottomSheetInfoAqiBinding(@NonNull FrameLayout rootView, @NonNull Barrier barrier,
      @NonNull Barrier brBlock1, @NonNull Barrier brBlock2, @NonNull Barrier brBlock3,
      @NonNull FrameLayout bsPinAQI, @NonNull ConstraintLayout containerDetailAQI,
      @NonNull MaterialCardView cvAQIStatus, @NonNull ConstraintLayout cvContentStatus,
      @NonNull Guideline glVerticalTop, @NonNull Guideline guideline2, @NonNull Guideline guideline3,
      @NonNull View imgAQIIcon, @NonNull ConstraintLayout linearLayout,
      @NonNull ProgressBar progressBarDetailAQI, @NonNull TextView textView2,
      @NonNull TextView textView3, @NonNull AppCompatTextView tvAQIStatusText,
      @NonNull AppCompatTextView tvAQITime, @NonNull AppCompatTextView tvAQITitle,
      @NonNull AppCompatTextView tvAQIValue, @NonNull AppCompatTextView tvCO,
      @NonNull AppCompatTextView tvCOUnit, @NonNull AppCompatTextView tvCOValue,
      @NonNull AppCompatTextView tvNO2, @NonNull AppCompatTextView tvNO2Unit,
      @NonNull AppCompatTextView tvNO2Value, @NonNull AppCompatTextView tvO3,
      @NonNull AppCompatTextView tvO3Unit, @NonNull AppCompatTextView tvO3Value,
      @NonNull AppCompatTextView tvPM10, @NonNull AppCompatTextView tvPM10Unit,
      @NonNull AppCompatTextView tvPM10Value, @NonNull AppCompatTextView tvPM25,
      @NonNull AppCompatTextView tvPM25Unit, @NonNull AppCompatTextView tvPM25Value,
      @NonNull AppCompatTextView tvSO2, @NonNull AppCompatTextView tvSO2Unit,
      @NonNull AppCompatTextView tvSO2Value, @NonNull View vLine) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.brBlock1 = brBlock1;
    this.brBlock2 = brBlock2;
    this.brBlock3 = brBlock3;
    this.bsPinAQI = bsPinAQI;
    this.containerDetailAQI = containerDetailAQI;
    this.cvAQIStatus = cvAQIStatus;
    this.cvContentStatus = cvContentStatus;
    this.glVerticalTop = glVerticalTop;
    this.guideline2 = guideline2;
    this.guideline3 = guideline3;
    this.imgAQIIcon = imgAQIIcon;
    this.linearLayout = linearLayout;
    this.progressBarDetailAQI = progressBarDetailAQI;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.tvAQIStatusText = tvAQIStatusText;
    this.tvAQITime = tvAQITime;
    this.tvAQITitle = tvAQITitle;
    this.tvAQIValue = tvAQIValue;
    this.tvCO = tvCO;
    this.tvCOUnit = tvCOUnit;
    this.tvCOValue = tvCOValue;
    this.tvNO2 = tvNO2;
    this.tvNO2Unit = tvNO2Unit;
    this.tvNO2Value = tvNO2Value;
    this.tvO3 = tvO3;
    this.tvO3Unit = tvO3Unit;
    this.tvO3Value = tvO3Value;
    this.tvPM10 = tvPM10;
    this.tvPM10Unit = tvPM10Unit;
    this.tvPM10Value = tvPM10Value;
    this.tvPM25 = tvPM25;
    this.tvPM25Unit = tvPM25Unit;
    this.tvPM25Value = tvPM25Value;
    this.tvSO2 = tvSO2;
    this.tvSO2Unit = tvSO2Unit;
    this.tvSO2Value = tvSO2Value;
    this.vLine = vLine;
  }

  /**
   * Satisfies ViewBinding by returning the FrameLayout that bind received; this is the view a
   * caller adds to a hierarchy.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is attached
   * nowhere; the caller must add getRoot() to a hierarchy itself.
   */
  @NonNull
  public static ViewBottomSheetInfoAqiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBottomSheetInfoAqiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that inflate returns the layout's own root rather than
    // parent; passing parent still lets the inflater build layout params suited to it.
    View root = inflater.inflate(R.layout.view_bottom_sheet_info_aqi, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException; the view is added before bind runs, so a failing bind leaves it
    // attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be this layout's FrameLayout root; otherwise the cast that fills bsPinAQI throws
   * ClassCastException once the barrier lookups before it have passed.
   */
  @NonNull
  public static ViewBottomSheetInfoAqiBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before every lookup and the labelled block is left on the first null, so after the
    // block id names the missing view; the return inside the block is reached only when every
    // lookup succeeded.
    missingId: {
      id = R.id.barrier;
      // findChildViewById searches beneath rootView and returns null when nothing matches; its
      // result is cast to the declared local type, so a view of another class under this id throws
      // ClassCastException instead of being reported as missing.
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.brBlock1;
      Barrier brBlock1 = ViewBindings.findChildViewById(rootView, id);
      if (brBlock1 == null) {
        break missingId;
      }

      id = R.id.brBlock2;
      Barrier brBlock2 = ViewBindings.findChildViewById(rootView, id);
      if (brBlock2 == null) {
        break missingId;
      }

      id = R.id.brBlock3;
      Barrier brBlock3 = ViewBindings.findChildViewById(rootView, id);
      if (brBlock3 == null) {
        break missingId;
      }

      // The root fills this field, so it needs no lookup or null check; because it follows the
      // four barrier checks, a missing barrier is reported before a wrong root type is noticed.
      FrameLayout bsPinAQI = (FrameLayout) rootView;

      id = R.id.containerDetailAQI;
      ConstraintLayout containerDetailAQI = ViewBindings.findChildViewById(rootView, id);
      if (containerDetailAQI == null) {
        break missingId;
      }

      id = R.id.cvAQIStatus;
      MaterialCardView cvAQIStatus = ViewBindings.findChildViewById(rootView, id);
      if (cvAQIStatus == null) {
        break missingId;
      }

      id = R.id.cvContentStatus;
      ConstraintLayout cvContentStatus = ViewBindings.findChildViewById(rootView, id);
      if (cvContentStatus == null) {
        break missingId;
      }

      id = R.id.glVerticalTop;
      Guideline glVerticalTop = ViewBindings.findChildViewById(rootView, id);
      if (glVerticalTop == null) {
        break missingId;
      }

      id = R.id.guideline2;
      Guideline guideline2 = ViewBindings.findChildViewById(rootView, id);
      if (guideline2 == null) {
        break missingId;
      }

      id = R.id.guideline3;
      Guideline guideline3 = ViewBindings.findChildViewById(rootView, id);
      if (guideline3 == null) {
        break missingId;
      }

      id = R.id.imgAQIIcon;
      View imgAQIIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgAQIIcon == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      ConstraintLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.progressBarDetailAQI;
      ProgressBar progressBarDetailAQI = ViewBindings.findChildViewById(rootView, id);
      if (progressBarDetailAQI == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.tvAQIStatusText;
      AppCompatTextView tvAQIStatusText = ViewBindings.findChildViewById(rootView, id);
      if (tvAQIStatusText == null) {
        break missingId;
      }

      id = R.id.tvAQITime;
      AppCompatTextView tvAQITime = ViewBindings.findChildViewById(rootView, id);
      if (tvAQITime == null) {
        break missingId;
      }

      id = R.id.tvAQITitle;
      AppCompatTextView tvAQITitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAQITitle == null) {
        break missingId;
      }

      id = R.id.tvAQIValue;
      AppCompatTextView tvAQIValue = ViewBindings.findChildViewById(rootView, id);
      if (tvAQIValue == null) {
        break missingId;
      }

      id = R.id.tvCO;
      AppCompatTextView tvCO = ViewBindings.findChildViewById(rootView, id);
      if (tvCO == null) {
        break missingId;
      }

      id = R.id.tvCOUnit;
      AppCompatTextView tvCOUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvCOUnit == null) {
        break missingId;
      }

      id = R.id.tvCOValue;
      AppCompatTextView tvCOValue = ViewBindings.findChildViewById(rootView, id);
      if (tvCOValue == null) {
        break missingId;
      }

      id = R.id.tvNO2;
      AppCompatTextView tvNO2 = ViewBindings.findChildViewById(rootView, id);
      if (tvNO2 == null) {
        break missingId;
      }

      id = R.id.tvNO2Unit;
      AppCompatTextView tvNO2Unit = ViewBindings.findChildViewById(rootView, id);
      if (tvNO2Unit == null) {
        break missingId;
      }

      id = R.id.tvNO2Value;
      AppCompatTextView tvNO2Value = ViewBindings.findChildViewById(rootView, id);
      if (tvNO2Value == null) {
        break missingId;
      }

      id = R.id.tvO3;
      AppCompatTextView tvO3 = ViewBindings.findChildViewById(rootView, id);
      if (tvO3 == null) {
        break missingId;
      }

      id = R.id.tvO3Unit;
      AppCompatTextView tvO3Unit = ViewBindings.findChildViewById(rootView, id);
      if (tvO3Unit == null) {
        break missingId;
      }

      id = R.id.tvO3Value;
      AppCompatTextView tvO3Value = ViewBindings.findChildViewById(rootView, id);
      if (tvO3Value == null) {
        break missingId;
      }

      id = R.id.tvPM10;
      AppCompatTextView tvPM10 = ViewBindings.findChildViewById(rootView, id);
      if (tvPM10 == null) {
        break missingId;
      }

      id = R.id.tvPM10Unit;
      AppCompatTextView tvPM10Unit = ViewBindings.findChildViewById(rootView, id);
      if (tvPM10Unit == null) {
        break missingId;
      }

      id = R.id.tvPM10Value;
      AppCompatTextView tvPM10Value = ViewBindings.findChildViewById(rootView, id);
      if (tvPM10Value == null) {
        break missingId;
      }

      id = R.id.tvPM25;
      AppCompatTextView tvPM25 = ViewBindings.findChildViewById(rootView, id);
      if (tvPM25 == null) {
        break missingId;
      }

      id = R.id.tvPM25Unit;
      AppCompatTextView tvPM25Unit = ViewBindings.findChildViewById(rootView, id);
      if (tvPM25Unit == null) {
        break missingId;
      }

      id = R.id.tvPM25Value;
      AppCompatTextView tvPM25Value = ViewBindings.findChildViewById(rootView, id);
      if (tvPM25Value == null) {
        break missingId;
      }

      id = R.id.tvSO2;
      AppCompatTextView tvSO2 = ViewBindings.findChildViewById(rootView, id);
      if (tvSO2 == null) {
        break missingId;
      }

      id = R.id.tvSO2Unit;
      AppCompatTextView tvSO2Unit = ViewBindings.findChildViewById(rootView, id);
      if (tvSO2Unit == null) {
        break missingId;
      }

      id = R.id.tvSO2Value;
      AppCompatTextView tvSO2Value = ViewBindings.findChildViewById(rootView, id);
      if (tvSO2Value == null) {
        break missingId;
      }

      id = R.id.vLine;
      View vLine = ViewBindings.findChildViewById(rootView, id);
      if (vLine == null) {
        break missingId;
      }

      // The root is cast again for the rootView field, which gives the same object as bsPinAQI.
      return new ViewBottomSheetInfoAqiBinding((FrameLayout) rootView, barrier, brBlock1, brBlock2,
          brBlock3, bsPinAQI, containerDetailAQI, cvAQIStatus, cvContentStatus, glVerticalTop,
          guideline2, guideline3, imgAQIIcon, linearLayout, progressBarDetailAQI, textView2,
          textView3, tvAQIStatusText, tvAQITime, tvAQITitle, tvAQIValue, tvCO, tvCOUnit, tvCOValue,
          tvNO2, tvNO2Unit, tvNO2Value, tvO3, tvO3Unit, tvO3Value, tvPM10, tvPM10Unit, tvPM10Value,
          tvPM25, tvPM25Unit, tvPM25Value, tvSO2, tvSO2Unit, tvSO2Value, vLine);
    }
    // Example: if tvCO is absent, every earlier lookup has passed and id still holds R.id.tvCO, so
    // getResourceName yields a full name ending in id/tvCO and the message names that view. The
    // exception type is NullPointerException even though nothing null was dereferenced.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
