/*
 * Gives callers typed references to the views of the activity_camera layout, so each id is
 * resolved once instead of at every use. inflate builds the view tree from the layout without
 * attaching it, adds it to a parent on request, and hands the root to bind; bind can also be
 * called on its own for a tree that already exists. bind looks up every id in a fixed order and
 * passes the results to the private constructor, so an instance exists only when all required
 * views were found. Three RelativeLayout fields may be null because bind accepts their absence;
 * the rest are non-null.
 */
package ee.calvitix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.otaliastudios.cameraview.CameraView;

import ee.calvitix.R;
import ee.calvitix.v2.customview.CustomTextButtonView;
import ee.calvitix.v2.customview.CustomTextView;

public final class ActivityCameraBinding implements ViewBinding {
  /**
   * The tree's root, returned by getRoot; bind stores this same object in parentView, so both
   * refer to one view.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CameraView camera1View;

  @NonNull
  public final CameraView camera2View;

  @NonNull
  public final View controller;

  @NonNull
  public final ImageView fabTakeAction;

  @NonNull
  public final ImageView ivAugmentedOverlay;

  @NonNull
  public final ImageView ivMediaImage;

  @NonNull
  public final ImageView ivShare;

  @NonNull
  public final ImageView ivSwitchLens;

  @NonNull
  public final ImageView ivTakenPhoto;

  @NonNull
  public final ImageView ivTorch;

  @NonNull
  public final ProgressBar loadingSpinner;

  @NonNull
  public final RelativeLayout parentView;

  /**
   * Null when the inflated layout variant lacks this view, so callers must check it before use;
   * rlLandscapeBottom and rlLandscapeRight follow the same rule.
   */
  @Nullable
  public final RelativeLayout rlBottom;

  @Nullable
  public final RelativeLayout rlLandscapeBottom;

  @Nullable
  public final RelativeLayout rlLandscapeRight;

  @NonNull
  public final RelativeLayout rlMediaImage;

  @NonNull
  public final SeekBar sbImageMedia;

  @NonNull
  public final CustomTextButtonView tvOk;

  @NonNull
  public final CustomTextView tvRecordingTime;

  @NonNull
  public final CustomTextButtonView tvRetake;

  @NonNull
  public final VideoView videoView;

  /**
   * Private so that bind is the only way to build an instance, which keeps every non-null field
   * backed by a successful lookup.
   */
  private ActivityCameraBinding(@NonNull RelativeLayout rootView, @NonNull CameraView camera1View,
      @NonNull CameraView camera2View, @NonNull View controller,
      @NonNull ImageView fabTakeAction, @NonNull ImageView ivAugmentedOverlay,
      @NonNull ImageView ivMediaImage, @NonNull ImageView ivShare, @NonNull ImageView ivSwitchLens,
      @NonNull ImageView ivTakenPhoto, @NonNull ImageView ivTorch,
      @NonNull ProgressBar loadingSpinner, @NonNull RelativeLayout parentView,
      @Nullable RelativeLayout rlBottom, @Nullable RelativeLayout rlLandscapeBottom,
      @Nullable RelativeLayout rlLandscapeRight, @NonNull RelativeLayout rlMediaImage,
      @NonNull SeekBar sbImageMedia, @NonNull CustomTextButtonView tvOk,
      @NonNull CustomTextView tvRecordingTime, @NonNull CustomTextButtonView tvRetake,
      @NonNull VideoView videoView) {
    this.rootView = rootView;
    this.camera1View = camera1View;
    this.camera2View = camera2View;
    this.controller = controller;
    this.fabTakeAction = fabTakeAction;
    this.ivAugmentedOverlay = ivAugmentedOverlay;
    this.ivMediaImage = ivMediaImage;
    this.ivShare = ivShare;
    this.ivSwitchLens = ivSwitchLens;
    this.ivTakenPhoto = ivTakenPhoto;
    this.ivTorch = ivTorch;
    this.loadingSpinner = loadingSpinner;
    this.parentView = parentView;
    this.rlBottom = rlBottom;
    this.rlLandscapeBottom = rlLandscapeBottom;
    this.rlLandscapeRight = rlLandscapeRight;
    this.rlMediaImage = rlMediaImage;
    this.sbImageMedia = sbImageMedia;
    this.tvOk = tvOk;
    this.tvRecordingTime = tvRecordingTime;
    this.tvRetake = tvRetake;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCameraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so a given parent only supplies layout parameters for
    // the root; attaching happens separately below, and addView is called on parent, so parent
    // must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind works the same on the attached or detached root, because it only searches beneath it.
    return bind(root);
  }

  /**
   * Finds each view by id beneath rootView and throws NullPointerException naming the first
   * required id not found; lookups follow the field order, so if both camera1_view and tv_ok are
   * missing, the message names camera1_view and tv_ok is never searched.
   */
  @NonNull
  public static ActivityCameraBinding bind(@NonNull View rootView) {
    // A missing required view leaves the block with its id set.
    int id;
    // Each break jumps past the return to the code after the block, and success returns from
    // inside it, so the exception below is reached only when a required view is missing.
    missingId: {
      id = R.id.camera1_view;
      // The result type is inferred from the assignment, so a view of another class under this id
      // fails with ClassCastException here rather than producing null.
      CameraView camera1View = ViewBindings.findChildViewById(rootView, id);
      if (camera1View == null) {
        break missingId;
      }

      id = R.id.camera2_view;
      CameraView camera2View = ViewBindings.findChildViewById(rootView, id);
      if (camera2View == null) {
        break missingId;
      }

      id = R.id.controller;
      View controller = ViewBindings.findChildViewById(rootView, id);
      if (controller == null) {
        break missingId;
      }

      id = R.id.fab_take_action;
      ImageView fabTakeAction = ViewBindings.findChildViewById(rootView, id);
      if (fabTakeAction == null) {
        break missingId;
      }

      id = R.id.iv_augmented_overlay;
      ImageView ivAugmentedOverlay = ViewBindings.findChildViewById(rootView, id);
      if (ivAugmentedOverlay == null) {
        break missingId;
      }

      id = R.id.iv_media_image;
      ImageView ivMediaImage = ViewBindings.findChildViewById(rootView, id);
      if (ivMediaImage == null) {
        break missingId;
      }

      id = R.id.iv_share;
      ImageView ivShare = ViewBindings.findChildViewById(rootView, id);
      if (ivShare == null) {
        break missingId;
      }

      id = R.id.iv_switch_lens;
      ImageView ivSwitchLens = ViewBindings.findChildViewById(rootView, id);
      if (ivSwitchLens == null) {
        break missingId;
      }

      id = R.id.iv_taken_photo;
      ImageView ivTakenPhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivTakenPhoto == null) {
        break missingId;
      }

      id = R.id.iv_torch;
      ImageView ivTorch = ViewBindings.findChildViewById(rootView, id);
      if (ivTorch == null) {
        break missingId;
      }

      id = R.id.loading_spinner;
      ProgressBar loadingSpinner = ViewBindings.findChildViewById(rootView, id);
      if (loadingSpinner == null) {
        break missingId;
      }

      // The root itself serves as parentView, so no lookup is made; the cast throws
      // ClassCastException if the layout's root is not a RelativeLayout.
      RelativeLayout parentView = (RelativeLayout) rootView;

      // These views exist only in some layout variants.
      RelativeLayout rlBottom = ViewBindings.findChildViewById(rootView, R.id.rl_bottom);

      // The optional lookups neither check for null nor set id, so an absent view is stored as
      // null instead of ending the block.
      RelativeLayout rlLandscapeBottom = ViewBindings.findChildViewById(rootView, R.id.rl_landscape_bottom);

      RelativeLayout rlLandscapeRight = ViewBindings.findChildViewById(rootView, R.id.rl_landscape_right);

      // id is assigned again before each required lookup from here on, so the error message always
      // names a required view and never one of the optional ones.
      id = R.id.rl_media_image;
      RelativeLayout rlMediaImage = ViewBindings.findChildViewById(rootView, id);
      if (rlMediaImage == null) {
        break missingId;
      }

      id = R.id.sb_image_media;
      SeekBar sbImageMedia = ViewBindings.findChildViewById(rootView, id);
      if (sbImageMedia == null) {
        break missingId;
      }

      id = R.id.tv_ok;
      CustomTextButtonView tvOk = ViewBindings.findChildViewById(rootView, id);
      if (tvOk == null) {
        break missingId;
      }

      id = R.id.tv_recording_time;
      CustomTextView tvRecordingTime = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordingTime == null) {
        break missingId;
      }

      id = R.id.tv_retake;
      CustomTextButtonView tvRetake = ViewBindings.findChildViewById(rootView, id);
      if (tvRetake == null) {
        break missingId;
      }

      id = R.id.video_view;
      VideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // Reached only when every required lookup succeeded; the three optional views may still be
      // null at this point.
      return new ActivityCameraBinding((RelativeLayout) rootView, camera1View, camera2View,
          controller, fabTakeAction, ivAugmentedOverlay, ivMediaImage, ivShare, ivSwitchLens,
          ivTakenPhoto, ivTorch, loadingSpinner, parentView, rlBottom, rlLandscapeBottom,
          rlLandscapeRight, rlMediaImage, sbImageMedia, tvOk, tvRecordingTime, tvRetake, videoView);
    }
    // Turns the numeric id into its resource name, such as "ee.calvitix:id/camera2_view", for the
    // error message.
    String missingId = rootView.getResources().getResourceName(id);
    // Because both inflate overloads end by calling bind, this exception also propagates out of
    // them.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
