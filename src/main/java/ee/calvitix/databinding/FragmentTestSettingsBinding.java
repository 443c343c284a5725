/*
 * Binds the test settings layout: a save button, a close button, eleven text inputs and three
 * platform Switch toggles under a RelativeLayout root. The inflate methods build the layout and
 * delegate to bind. bind looks up all sixteen children in declaration order and stops at the first
 * absent one, throwing with its resource name. Only a complete binding is ever returned. The
 * binding holds references only, so reading, parsing and storing the entered values all happen
 * outside this class.
 */
package ee.calvitix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ee.calvitix.R;
import ee.calvitix.v2.customview.CustomEditTextView;
import ee.calvitix.v2.customview.CustomFabView;
import ee.calvitix.v2.customview.CustomMainButtonView;

public final class FragmentTestSettingsBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind's cast requires the bound view to be a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CustomMainButtonView btnSave;

  /**
   * First of eleven CustomEditTextView fields. Each is a required child, so a layout variant
   * without one of them cannot be bound.
   */
  @NonNull
  public final CustomEditTextView etAccelerationDeviation;

  @NonNull
  public final CustomEditTextView etFrequencyHertz;

  @NonNull
  public final CustomEditTextView etGeoHashMinPoint;

  @NonNull
  public final CustomEditTextView etGeoHashPrecision;

  @NonNull
  public final CustomEditTextView etMaxAccuracy;

  @NonNull
  public final CustomEditTextView etOdometerAndTrackLocationMinUpdateTime;

  @NonNull
  public final CustomEditTextView etOdometerAndTrackMinUpdateDistance;

  @NonNull
  public final CustomEditTextView etPosFactor;

  @NonNull
  public final CustomEditTextView etTaskActivationLocationMinUpdateTime;

  @NonNull
  public final CustomEditTextView etTaskActivationMinUpdateDistance;

  @NonNull
  public final CustomEditTextView etVelFactor;

  @NonNull
  public final CustomFabView fabClose;

  /**
   * Uses the platform android.widget.Switch, unlike the custom view classes behind the other
   * fields. Its checked state is read through the standard Switch API.
   */
  @NonNull
  public final Switch switchAnswerFailure;

  @NonNull
  public final Switch switchGeoHash;

  @NonNull
  public final Switch switchKalman;

  /**
   * Takes seventeen parameters: the root, then the sixteen children in field order. The typed
   * lookups in bind mean that no casts are needed here.
   */
  private FragmentTestSettingsBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomMainButtonView btnSave, @NonNull CustomEditTextView etAccelerationDeviation,
      @NonNull CustomEditTextView etFrequencyHertz,
      @NonNull CustomEditTextView etGeoHashMinPoint,
      @NonNull CustomEditTextView etGeoHashPrecision,
      @NonNull CustomEditTextView etMaxAccuracy,
      @NonNull CustomEditTextView etOdometerAndTrackLocationMinUpdateTime,
      @NonNull CustomEditTextView etOdometerAndTrackMinUpdateDistance,
      @NonNull CustomEditTextView etPosFactor,
      @NonNull CustomEditTextView etTaskActivationLocationMinUpdateTime,
      @NonNull CustomEditTextView etTaskActivationMinUpdateDistance,
      @NonNull CustomEditTextView etVelFactor, @NonNull CustomFabView fabClose,
      @NonNull Switch switchAnswerFailure, @NonNull Switch switchGeoHash,
      @NonNull Switch switchKalman) {
    this.rootView = rootView;
    this.btnSave = btnSave;
    this.etAccelerationDeviation = etAccelerationDeviation;
    this.etFrequencyHertz = etFrequencyHertz;
    this.etGeoHashMinPoint = etGeoHashMinPoint;
    this.etGeoHashPrecision = etGeoHashPrecision;
    this.etMaxAccuracy = etMaxAccuracy;
    this.etOdometerAndTrackLocationMinUpdateTime = etOdometerAndTrackLocationMinUpdateTime;
    this.etOdometerAndTrackMinUpdateDistance = etOdometerAndTrackMinUpdateDistance;
    this.etPosFactor = etPosFactor;
    this.etTaskActivationLocationMinUpdateTime = etTaskActivationLocationMinUpdateTime;
    this.etTaskActivationMinUpdateDistance = etTaskActivationMinUpdateDistance;
    this.etVelFactor = etVelFactor;
    this.fabClose = fabClose;
    this.switchAnswerFailure = switchAnswerFailure;
    this.switchGeoHash = switchGeoHash;
    this.switchKalman = switchKalman;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTestSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the root comes back detached and without parent
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTestSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false so the parent only provides layout params; attaching is
    // done by hand below.
    View root = inflater.inflate(R.layout.fragment_test_settings, parent, false);
    if (attachToParent) {
      // Requires a non-null parent. addView on a null parent throws NullPointerException before
      // bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTestSettingsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Trace: if et_pos_factor and switch_kalman are both absent, the first eight lookups succeed
    // and the break happens at et_pos_factor. Only that id is reported, and switch_kalman is never
    // searched.
    missingId: {
      id = R.id.btn_save;
      CustomMainButtonView btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.et_acceleration_deviation;
      // findChildViewById is generic, so its result is cast to CustomEditTextView on assignment. A
      // view with this id but a different class throws ClassCastException instead of taking the
      // missing-id path.
      CustomEditTextView etAccelerationDeviation = ViewBindings.findChildViewById(rootView, id);
      if (etAccelerationDeviation == null) {
        break missingId;
      }

      id = R.id.et_frequency_hertz;
      CustomEditTextView etFrequencyHertz = ViewBindings.findChildViewById(rootView, id);
      if (etFrequencyHertz == null) {
        break missingId;
      }

      id = R.id.et_geo_hash_min_point;
      CustomEditTextView etGeoHashMinPoint = ViewBindings.findChildViewById(rootView, id);
      if (etGeoHashMinPoint == null) {
        break missingId;
      }

      id = R.id.et_geo_hash_precision;
      CustomEditTextView etGeoHashPrecision = ViewBindings.findChildViewById(rootView, id);
      if (etGeoHashPrecision == null) {
        break missingId;
      }

      id = R.id.et_max_accuracy;
      CustomEditTextView etMaxAccuracy = ViewBindings.findChildViewById(rootView, id);
      if (etMaxAccuracy == null) {
        break missingId;
      }

      id = R.id.et_odometer_and_track_location_min_update_time;
      CustomEditTextView etOdometerAndTrackLocationMinUpdateTime = ViewBindings.findChildViewById(rootView, id);
      if (etOdometerAndTrackLocationMinUpdateTime == null) {
        break missingId;
      }

      id = R.id.et_odometer_and_track_min_update_distance;
      CustomEditTextView etOdometerAndTrackMinUpdateDistance = ViewBindings.findChildViewById(rootView, id);
      if (etOdometerAndTrackMinUpdateDistance == null) {
        break missingId;
      }

      id = R.id.et_pos_factor;
      CustomEditTextView etPosFactor = ViewBindings.findChildViewById(rootView, id);
      if (etPosFactor == null) {
        break missingId;
      }

      id = R.id.et_task_activation_location_min_update_time;
      CustomEditTextView etTaskActivationLocationMinUpdateTime = ViewBindings.findChildViewById(rootView, id);
      if (etTaskActivationLocationMinUpdateTime == null) {
        break missingId;
      }

      id = R.id.et_task_activation_min_update_distance;
      CustomEditTextView etTaskActivationMinUpdateDistance = ViewBindings.findChildViewById(rootView, id);
      if (etTaskActivationMinUpdateDistance == null) {
        break missingId;
      }

      id = R.id.et_vel_factor;
      CustomEditTextView etVelFactor = ViewBindings.findChildViewById(rootView, id);
      if (etVelFactor == null) {
        break missingId;
      }

      // The lookup is scoped to this root's children, so a view with the same id elsewhere in the
      // window does not satisfy it.
      id = R.id.fab_close;
      CustomFabView fabClose = ViewBindings.findChildViewById(rootView, id);
      if (fabClose == null) {
        break missingId;
      }

      id = R.id.switch_answer_failure;
      // Same cast rule as the text fields: the view under switch_answer_failure must be a Switch
      // or a subclass of it.
      Switch switchAnswerFailure = ViewBindings.findChildViewById(rootView, id);
      if (switchAnswerFailure == null) {
        break missingId;
      }

      id = R.id.switch_geo_hash;
      Switch switchGeoHash = ViewBindings.findChildViewById(rootView, id);
      if (switchGeoHash == null) {
        break missingId;
      }

      id = R.id.switch_kalman;
      Switch switchKalman = ViewBindings.findChildViewById(rootView, id);
      if (switchKalman == null) {
        break missingId;
      }

      // Reached only after all sixteen lookups returned views, so every constructor argument is
      // non-null.
      return new FragmentTestSettingsBinding((RelativeLayout) rootView, btnSave,
          etAccelerationDeviation, etFrequencyHertz, etGeoHashMinPoint, etGeoHashPrecision,
          etMaxAccuracy, etOdometerAndTrackLocationMinUpdateTime,
          etOdometerAndTrackMinUpdateDistance, etPosFactor,
          etTaskActivationLocationMinUpdateTime, etTaskActivationMinUpdateDistance, etVelFactor,
          fabClose, switchAnswerFailure, switchGeoHash, switchKalman);
    }
    // Converts the failing id into its package:id/name form so the exception identifies the view
    // by its layout name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
