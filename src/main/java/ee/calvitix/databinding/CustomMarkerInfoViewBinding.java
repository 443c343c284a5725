/*
 * Inflates the custom_marker_info_view layout, or wraps one already inflated, and holds typed
 * references to its close, navigation and open-task buttons and five text views under a ScrollView
 * root. The inflate overloads differ only in how the root is placed, and both hand it to bind.
 * bind looks up all eight children by ID in a fixed order and stops at the first one missing. A
 * successful bind yields a holder whose fields are all non-null, so callers need no null checks.
 */
package ee.calvitix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ee.calvitix.R;
import ee.calvitix.v2.customview.CustomMainButtonView;
import ee.calvitix.v2.customview.CustomTextButtonView;
import ee.calvitix.v2.customview.CustomTextView;

public final class CustomMarkerInfoViewBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final CustomTextButtonView btnClose;

  /**
   * btnNavigation and btnOpenTask share the CustomMainButtonView type and are told apart only by
   * their IDs.
   */
  @NonNull
  public final CustomMainButtonView btnNavigation;

  @NonNull
  public final CustomMainButtonView btnOpenTask;

  @NonNull
  public final CustomTextView tvDistance;

  @NonNull
  public final CustomTextView tvDistanceTrack;

  @NonNull
  public final CustomTextView tvHeader;

  @NonNull
  public final CustomTextView tvPoints;

  @NonNull
  public final CustomTextView tvShortIntro;

  /**
   * Private, so instances come only from bind, which guarantees every argument is non-null.
   */
  private CustomMarkerInfoViewBinding(@NonNull ScrollView rootView,
      @NonNull CustomTextButtonView btnClose, @NonNull CustomMainButtonView btnNavigation,
      @NonNull CustomMainButtonView btnOpenTask, @NonNull CustomTextView tvDistance,
      @NonNull CustomTextView tvDistanceTrack, @NonNull CustomTextView tvHeader,
      @NonNull CustomTextView tvPoints, @NonNull CustomTextView tvShortIntro) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnNavigation = btnNavigation;
    this.btnOpenTask = btnOpenTask;
    this.tvDistance = tvDistance;
    this.tvDistanceTrack = tvDistanceTrack;
    this.tvHeader = tvHeader;
    this.tvPoints = tvPoints;
    this.tvShortIntro = tvShortIntro;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomMarkerInfoViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attachment, so the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomMarkerInfoViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so inflate returns the new root rather than parent, which is
    // what bind needs. The optional addView below attaches it, and it requires a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.custom_marker_info_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomMarkerInfoViewBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be reported by name.
    int id;
    // Eight lookups share one id variable. For instance, if tv_header succeeds but tv_points is
    // missing, the break leaves id as R.id.tv_points and tv_short_intro is never searched.
    missingId: {
      id = R.id.btn_close;
      CustomTextButtonView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_navigation;
      CustomMainButtonView btnNavigation = ViewBindings.findChildViewById(rootView, id);
      if (btnNavigation == null) {
        break missingId;
      }

      id = R.id.btn_open_task;
      CustomMainButtonView btnOpenTask = ViewBindings.findChildViewById(rootView, id);
      if (btnOpenTask == null) {
        break missingId;
      }

      id = R.id.tv_distance;
      CustomTextView tvDistance = ViewBindings.findChildViewById(rootView, id);
      if (tvDistance == null) {
        break missingId;
      }

      id = R.id.tv_distance_track;
      CustomTextView tvDistanceTrack = ViewBindings.findChildViewById(rootView, id);
      if (tvDistanceTrack == null) {
        break missingId;
      }

      id = R.id.tv_header;
      CustomTextView tvHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvHeader == null) {
        break missingId;
      }

      id = R.id.tv_points;
      CustomTextView tvPoints = ViewBindings.findChildViewById(rootView, id);
      if (tvPoints == null) {
        break missingId;
      }

      id = R.id.tv_short_intro;
      CustomTextView tvShortIntro = ViewBindings.findChildViewById(rootView, id);
      if (tvShortIntro == null) {
        break missingId;
      }

      // Requires a ScrollView root; a different root type throws ClassCastException.
      return new CustomMarkerInfoViewBinding((ScrollView) rootView, btnClose, btnNavigation,
          btnOpenTask, tvDistance, tvDistanceTrack, tvHeader, tvPoints, tvShortIntro);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
