/*
 * Wraps the fragment_playground layout, whose RelativeLayout root carries a PinsView and custom
 * marker and power views. inflate builds the tree and passes the root to bind. bind takes the root
 * itself as the container and looks up four required children below it. It returns a binding only
 * when all four exist; otherwise it throws an exception naming the first missing id.
 */
package ee.calvitix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ee.calvitix.R;
import ee.calvitix.v2.customview.CustomMarkerInfoView;
import ee.calvitix.v2.customview.CustomSuperPowerView;
import ee.calvitix.v2.playground.PinsView;

public final class FragmentPlaygroundBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Always the same object as rootView, so container and getRoot() return the same view.
   */
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final CustomMarkerInfoView customMarkerInfoView;

  @NonNull
  public final CustomSuperPowerView fabSuperpower;

  @NonNull
  public final PinsView playground;

  @NonNull
  public final RelativeLayout rlBg;

  private FragmentPlaygroundBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout container, @NonNull CustomMarkerInfoView customMarkerInfoView,
      @NonNull CustomSuperPowerView fabSuperpower, @NonNull PinsView playground,
      @NonNull RelativeLayout rlBg) {
    this.rootView = rootView;
    this.container = container;
    this.customMarkerInfoView = customMarkerInfoView;
    this.fabSuperpower = fabSuperpower;
    this.playground = playground;
    this.rlBg = rlBg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPlaygroundBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPlaygroundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and added to parent only when attachToParent is true, which
    // requires parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_playground, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPlaygroundBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block to report its resource name.
    int id;
    missingId: {
      // The container is the root itself, so it needs no lookup or null check; the cast runs
      // before any child is checked, so a non-RelativeLayout root throws ClassCastException before
      // a missing child could be reported.
      RelativeLayout container = (RelativeLayout) rootView;

      // The four children are checked in this order, so if playground and rl_bg are both missing,
      // only playground is named.
      id = R.id.custom_marker_info_view;
      CustomMarkerInfoView customMarkerInfoView = ViewBindings.findChildViewById(rootView, id);
      if (customMarkerInfoView == null) {
        break missingId;
      }

      id = R.id.fab_superpower;
      CustomSuperPowerView fabSuperpower = ViewBindings.findChildViewById(rootView, id);
      if (fabSuperpower == null) {
        break missingId;
      }

      id = R.id.playground;
      PinsView playground = ViewBindings.findChildViewById(rootView, id);
      if (playground == null) {
        break missingId;
      }

      id = R.id.rl_bg;
      RelativeLayout rlBg = ViewBindings.findChildViewById(rootView, id);
      if (rlBg == null) {
        break missingId;
      }

      // rootView is passed twice, once as the root and once as container, so the two fields share
      // one instance.
      return new FragmentPlaygroundBinding((RelativeLayout) rootView, container,
          customMarkerInfoView, fabSuperpower, playground, rlBg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
