/*
 * Wraps the report layout's view tree and gives typed access to its toolbar, text inputs and their
 * containers, labels, image views, spinner and status radio buttons. The inflate overloads inflate
 * the layout and pass it to bind, and bind may also be called on an existing tree. bind looks up
 * each required child in a fixed order, wraps the toolbar view in its own nested binding and takes
 * the root itself for one field. It then hands everything to the private constructor, or throws
 * naming the first id it could not find. After construction, the object only returns the views
 * captured at that point.
 */
package com.symetec.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.symetec.android.R;

public final class ActivityReportBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind also stores this same object in drawerLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested binding built from the view with id appBar, so the toolbar's children are reached
   * through this field instead of being searched for here.
   */
  @NonNull
  public final BaseAppToolbarBinding appBar;

  @NonNull
  public final MaterialCardView btDeleteImage;

  @NonNull
  public final MaterialButton btReport;

  /**
   * The four TextInputLayout containers are looked up separately from the edt text fields, so each
   * container and each field must carry its own id.
   */
  @NonNull
  public final TextInputLayout cDetailEN;

  @NonNull
  public final TextInputLayout cDetailTH;

  @NonNull
  public final TextInputLayout cSituationEN;

  @NonNull
  public final TextInputLayout cSituationTH;

  @NonNull
  public final ConstraintLayout constraintLayout2;

  /**
   * Not found by id: bind assigns the root view itself, so this field and getRoot return the same
   * ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout drawerLayout;

  @NonNull
  public final TextInputEditText edtDetailEN;

  @NonNull
  public final TextInputEditText edtDetailTH;

  @NonNull
  public final TextInputEditText edtSituationEN;

  @NonNull
  public final TextInputEditText edtSituationTH;

  @NonNull
  public final RadioGroup groupStatus;

  @NonNull
  public final AppCompatImageView icCamera;

  @NonNull
  public final AppCompatImageView imgSituation;

  @NonNull
  public final MaterialCardView materialCardView;

  @NonNull
  public final AppCompatSpinner spViolence;

  /**
   * status1 and status2 are found from the root like every other field, not through groupStatus,
   * so they need only be descendants of the root.
   */
  @NonNull
  public final RadioButton status1;

  @NonNull
  public final RadioButton status2;

  @NonNull
  public final AppCompatTextView tvDateEnd;

  @NonNull
  public final AppCompatTextView tvDateStart;

  @NonNull
  public final AppCompatTextView tvLabelDateEnd;

  @NonNull
  public final AppCompatTextView tvLabelDateStart;

  @NonNull
  public final AppCompatTextView tvLabelDetailEN;

  @NonNull
  public final AppCompatTextView tvLabelDetailTH;

  @NonNull
  public final AppCompatTextView tvLabelSituationEN;

  @NonNull
  public final AppCompatTextView tvLabelSituationTH;

  @NonNull
  public final AppCompatTextView tvLabelStatus;

  @NonNull
  public final AppCompatTextView tvLabelType;

  @NonNull
  public final AppCompatTextView tvLabelViolence;

  @NonNull
  public final AppCompatTextView tvType;

  /**
   * Private, so bind is the only way to get an instance, and every argument has passed its null
   * check before it arrives here.
   */
  private ActivityReportBinding(@NonNull ConstraintLayout rootView,
      @NonNull BaseAppToolbarBinding appBar, @NonNull MaterialCardView btDeleteImage,
      @NonNull MaterialButton btReport, @NonNull TextInputLayout cDetailEN,
      @NonNull TextInputLayout cDetailTH, @NonNull TextInputLayout cSituationEN,
      @NonNull TextInputLayout cSituationTH, @NonNull ConstraintLayout constraintLayout2,
      @NonNull ConstraintLayout drawerLayout, @NonNull TextInputEditText edtDetailEN,
      @NonNull TextInputEditText edtDetailTH, @NonNull TextInputEditText edtSituationEN,
      @NonNull TextInputEditText edtSituationTH, @NonNull RadioGroup groupStatus,
      @NonNull AppCompatImageView icCamera, @NonNull AppCompatImageView imgSituation,
      @NonNull MaterialCardView materialCardView, @NonNull AppCompatSpinner spViolence,
      @NonNull RadioButton status1, @NonNull RadioButton status2,
      @NonNull AppCompatTextView tvDateEnd, @NonNull AppCompatTextView tvDateStart,
      @NonNull AppCompatTextView tvLabelDateEnd, @NonNull AppCompatTextView tvLabelDateStart,
      @NonNull AppCompatTextView tvLabelDetailEN, @NonNull AppCompatTextView tvLabelDetailTH,
      @NonNull AppCompatTextView tvLabelSituationEN, @NonNull AppCompatTextView tvLabelSituationTH,
      @NonNull AppCompatTextView tvLabelStatus, @NonNull AppCompatTextView tvLabelType,
      @NonNull AppCompatTextView tvLabelViolence, @NonNull AppCompatTextView tvType) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.btDeleteImage = btDeleteImage;
    this.btReport = btReport;
    this.cDetailEN = cDetailEN;
    this.cDetailTH = cDetailTH;
    this.cSituationEN = cSituationEN;
    this.cSituationTH = cSituationTH;
    this.constraintLayout2 = constraintLayout2;
    this.drawerLayout = drawerLayout;
    this.edtDetailEN = edtDetailEN;
    this.edtDetailTH = edtDetailTH;
    this.edtSituationEN = edtSituationEN;
    this.edtSituationTH = edtSituationTH;
    this.groupStatus = groupStatus;
    this.icCamera = icCamera;
    this.imgSituation = imgSituation;
    this.materialCardView = materialCardView;
    this.spViolence = spViolence;
    this.status1 = status1;
    this.status2 = status2;
    this.tvDateEnd = tvDateEnd;
    this.tvDateStart = tvDateStart;
    this.tvLabelDateEnd = tvLabelDateEnd;
    this.tvLabelDateStart = tvLabelDateStart;
    this.tvLabelDetailEN = tvLabelDetailEN;
    this.tvLabelDetailTH = tvLabelDetailTH;
    this.tvLabelSituationEN = tvLabelSituationEN;
    this.tvLabelSituationTH = tvLabelSituationTH;
    this.tvLabelStatus = tvLabelStatus;
    this.tvLabelType = tvLabelType;
    this.tvLabelViolence = tvLabelViolence;
    this.tvType = tvType;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    // Covariant override of the ViewBinding method, so callers get the ConstraintLayout without a
    // cast.
    return rootView;
  }

  @NonNull
  public static ActivityReportBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no parent layout params and is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the inflated root rather than the parent; a
    // non-null parent still supplies layout params.
    View root = inflater.inflate(R.layout.activity_report, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReportBinding bind(@NonNull View rootView) {
    // Assigned before each lookup, so after a break it holds the id of the first view that was not
    // found.
    int id;
    // Labelled block: every failed lookup breaks to the error code after the block, and only a
    // pass that finds all thirty-one ids reaches the return inside.
    missingId: {
      id = R.id.appBar;
      // Kept as a plain View because it is passed to BaseAppToolbarBinding.bind rather than
      // stored.
      View appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }
      // Built as soon as appBar is found, before any later lookup runs.
      BaseAppToolbarBinding binding_appBar = BaseAppToolbarBinding.bind(appBar);

      id = R.id.btDeleteImage;
      // findChildViewById returns null when no descendant has the id, and that triggers the break.
      // A view of another type under the id instead throws ClassCastException at this typed
      // assignment.
      MaterialCardView btDeleteImage = ViewBindings.findChildViewById(rootView, id);
      if (btDeleteImage == null) {
        break missingId;
      }

      id = R.id.btReport;
      MaterialButton btReport = ViewBindings.findChildViewById(rootView, id);
      if (btReport == null) {
        break missingId;
      }

      id = R.id.cDetailEN;
      TextInputLayout cDetailEN = ViewBindings.findChildViewById(rootView, id);
      if (cDetailEN == null) {
        break missingId;
      }

      id = R.id.cDetailTH;
      TextInputLayout cDetailTH = ViewBindings.findChildViewById(rootView, id);
      if (cDetailTH == null) {
        break missingId;
      }

      id = R.id.cSituationEN;
      TextInputLayout cSituationEN = ViewBindings.findChildViewById(rootView, id);
      if (cSituationEN == null) {
        break missingId;
      }

      id = R.id.cSituationTH;
      TextInputLayout cSituationTH = ViewBindings.findChildViewById(rootView, id);
      if (cSituationTH == null) {
        break missingId;
      }

      id = R.id.constraintLayout2;
      ConstraintLayout constraintLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout2 == null) {
        break missingId;
      }

      // The root itself fills drawerLayout. This cast runs only after the eight lookups above
      // pass, so a missing earlier id is reported before a wrong root type could throw
      // ClassCastException.
      ConstraintLayout drawerLayout = (ConstraintLayout) rootView;

      id = R.id.edtDetailEN;
      TextInputEditText edtDetailEN = ViewBindings.findChildViewById(rootView, id);
      if (edtDetailEN == null) {
        break missingId;
      }

      id = R.id.edtDetailTH;
      TextInputEditText edtDetailTH = ViewBindings.findChildViewById(rootView, id);
      if (edtDetailTH == null) {
        break missingId;
      }

      id = R.id.edtSituationEN;
      TextInputEditText edtSituationEN = ViewBindings.findChildViewById(rootView, id);
      if (edtSituationEN == null) {
        break missingId;
      }

      id = R.id.edtSituationTH;
      TextInputEditText edtSituationTH = ViewBindings.findChildViewById(rootView, id);
      if (edtSituationTH == null) {
        break missingId;
      }

      // Required on its own, apart from the radio buttons checked further on.
      id = R.id.groupStatus;
      RadioGroup groupStatus = ViewBindings.findChildViewById(rootView, id);
      if (groupStatus == null) {
        break missingId;
      }

      id = R.id.icCamera;
      AppCompatImageView icCamera = ViewBindings.findChildViewById(rootView, id);
      if (icCamera == null) {
        break missingId;
      }

      id = R.id.imgSituation;
      AppCompatImageView imgSituation = ViewBindings.findChildViewById(rootView, id);
      if (imgSituation == null) {
        break missingId;
      }

      id = R.id.materialCardView;
      MaterialCardView materialCardView = ViewBindings.findChildViewById(rootView, id);
      if (materialCardView == null) {
        break missingId;
      }

      id = R.id.spViolence;
      // Only the spinner view is captured; nothing here reads or sets its items.
      AppCompatSpinner spViolence = ViewBindings.findChildViewById(rootView, id);
      if (spViolence == null) {
        break missingId;
      }

      id = R.id.status1;
      RadioButton status1 = ViewBindings.findChildViewById(rootView, id);
      if (status1 == null) {
        break missingId;
      }

      id = R.id.status2;
      RadioButton status2 = ViewBindings.findChildViewById(rootView, id);
      if (status2 == null) {
        break missingId;
      }

      id = R.id.tvDateEnd;
      AppCompatTextView tvDateEnd = ViewBindings.findChildViewById(rootView, id);
      if (tvDateEnd == null) {
        break missingId;
      }

      id = R.id.tvDateStart;
      AppCompatTextView tvDateStart = ViewBindings.findChildViewById(rootView, id);
      if (tvDateStart == null) {
        break missingId;
      }

      id = R.id.tvLabelDateEnd;
      AppCompatTextView tvLabelDateEnd = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelDateEnd == null) {
        break missingId;
      }

      id = R.id.tvLabelDateStart;
      AppCompatTextView tvLabelDateStart = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelDateStart == null) {
        break missingId;
      }

      id = R.id.tvLabelDetailEN;
      AppCompatTextView tvLabelDetailEN = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelDetailEN == null) {
        break missingId;
      }

      id = R.id.tvLabelDetailTH;
      AppCompatTextView tvLabelDetailTH = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelDetailTH == null) {
        break missingId;
      }

      id = R.id.tvLabelSituationEN;
      AppCompatTextView tvLabelSituationEN = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelSituationEN == null) {
        break missingId;
      }

      id = R.id.tvLabelSituationTH;
      AppCompatTextView tvLabelSituationTH = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelSituationTH == null) {
        break missingId;
      }

      id = R.id.tvLabelStatus;
      AppCompatTextView tvLabelStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelStatus == null) {
        break missingId;
      }

      id = R.id.tvLabelType;
      AppCompatTextView tvLabelType = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelType == null) {
        break missingId;
      }

      id = R.id.tvLabelViolence;
      AppCompatTextView tvLabelViolence = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelViolence == null) {
        break missingId;
      }

      id = R.id.tvType;
      // Last lookup; reaching the return below means every required view was found.
      AppCompatTextView tvType = ViewBindings.findChildViewById(rootView, id);
      if (tvType == null) {
        break missingId;
      }

      // The arguments must follow the constructor's parameter order. Many share a type, such as
      // the AppCompatTextView labels, so a swapped pair would still compile but bind the wrong
      // views.
      return new ActivityReportBinding((ConstraintLayout) rootView, binding_appBar, btDeleteImage,
          btReport, cDetailEN, cDetailTH, cSituationEN, cSituationTH, constraintLayout2,
          drawerLayout, edtDetailEN, edtDetailTH, edtSituationEN, edtSituationTH, groupStatus,
          icCamera, imgSituation, materialCardView, spViolence, status1, status2, tvDateEnd,
          tvDateStart, tvLabelDateEnd, tvLabelDateStart, tvLabelDetailEN, tvLabelDetailTH,
          tvLabelSituationEN, tvLabelSituationTH, tvLabelStatus, tvLabelType, tvLabelViolence,
          tvType);
    }
    // Example: if tvLabelStatus is the first id not found, the twenty-seven lookups and the root
    // cast before it pass, and id still equals R.id.tvLabelStatus. getResourceName then returns a
    // package:type/entry name ending in id/tvLabelStatus, which is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means bind never hands back a partly filled object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
