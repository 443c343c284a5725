/*
 * Gives typed access to the marker_view layout: a FrameLayout, a pin image, two text views and a
 * RelativeLayout root. The inflate overloads create the tree and call bind. bind resolves each
 * child by id and builds the binding only if all four exist. Otherwise it throws, naming the
 * missing id.
 */
package ee.calvitix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ee.calvitix.R;
import ee.calvitix.v2.customview.CustomTextView;

public final class MarkerViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Looked up by the id fl as a child, unlike bindings whose root doubles as a field, so it is a
   * separate view from rootView.
   */
  @NonNull
  public final FrameLayout fl;

  @NonNull
  public final ImageView ivMarkerPin;

  @NonNull
  public final CustomTextView tvIntro;

  @NonNull
  public final CustomTextView tvNumber;

  private MarkerViewBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout fl,
      @NonNull ImageView ivMarkerPin, @NonNull CustomTextView tvIntro,
      @NonNull CustomTextView tvNumber) {
    this.rootView = rootView;
    this.fl = fl;
    this.ivMarkerPin = ivMarkerPin;
    this.tvIntro = tvIntro;
    this.tvNumber = tvNumber;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MarkerViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MarkerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach, so passing a parent only supplies layout params. The explicit
    // check below decides whether addView runs.
    View root = inflater.inflate(R.layout.marker_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MarkerViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Children are checked in the order fl, iv_marker_pin, tv_intro, tv_number. If iv_marker_pin
      // and tv_number are both missing, the exception names iv_marker_pin.
      id = R.id.fl;
      FrameLayout fl = ViewBindings.findChildViewById(rootView, id);
      if (fl == null) {
        break missingId;
      }

      id = R.id.iv_marker_pin;
      ImageView ivMarkerPin = ViewBindings.findChildViewById(rootView, id);
      if (ivMarkerPin == null) {
        break missingId;
      }

      id = R.id.tv_intro;
      CustomTextView tvIntro = ViewBindings.findChildViewById(rootView, id);
      if (tvIntro == null) {
        break missingId;
      }

      id = R.id.tv_number;
      CustomTextView tvNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvNumber == null) {
        break missingId;
      }

      // The root cast to RelativeLayout runs only after every child lookup has passed.
      return new MarkerViewBinding((RelativeLayout) rootView, fl, ivMarkerPin, tvIntro, tvNumber);
    }
    // Resolves the failing numeric id to its resource name. A view id not in the app's resources
    // would make getResourceName throw instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
