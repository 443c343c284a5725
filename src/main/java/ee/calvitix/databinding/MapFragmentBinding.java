/*
 * Gives typed access to the map_fragment layout under a FrameLayout root. That includes two map
 * views, confirm and cancel buttons, two image views and two linear layouts. inflate builds the
 * tree and passes it to bind. bind resolves all eight children by id in a fixed order and stops at
 * the first one missing. Every field is required, so a layout lacking any of them cannot produce a
 * binding.
 */
package ee.calvitix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ee.calvitix.R;
import ee.calvitix.v2.customview.CustomGoogleMapView;
import ee.calvitix.v2.customview.CustomMainButtonView;
import ee.calvitix.v2.customview.CustomMapBoxMapView;
import ee.calvitix.v2.customview.CustomTextButtonView;

public final class MapFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CustomTextButtonView btnCancel;

  @NonNull
  public final CustomMainButtonView btnYes;

  /**
   * Both map views are required children. bind throws unless the layout contains both this and the
   * MapBox view.
   */
  @NonNull
  public final CustomGoogleMapView customGoogleMapView;

  @NonNull
  public final CustomMapBoxMapView customMapBoxMapView;

  @NonNull
  public final ImageView ivFakeLocation;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final LinearLayout llDropBomb;

  @NonNull
  public final LinearLayout llDropBombConfirmation;

  private MapFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull CustomTextButtonView btnCancel, @NonNull CustomMainButtonView btnYes,
      @NonNull CustomGoogleMapView customGoogleMapView,
      @NonNull CustomMapBoxMapView customMapBoxMapView, @NonNull ImageView ivFakeLocation,
      @NonNull ImageView ivIcon, @NonNull LinearLayout llDropBomb,
      @NonNull LinearLayout llDropBombConfirmation) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnYes = btnYes;
    this.customGoogleMapView = customGoogleMapView;
    this.customMapBoxMapView = customMapBoxMapView;
    this.ivFakeLocation = ivFakeLocation;
    this.ivIcon = ivIcon;
    this.llDropBomb = llDropBomb;
    this.llDropBombConfirmation = llDropBombConfirmation;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MapFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent and no attaching. The view's layout params are then not set
    // from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView below, not by the inflater. A true flag therefore requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.map_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order is btn_cancel, btn_yes, custom_google_map_view, custom_map_box_map_view,
    // iv_fake_location, iv_icon, ll_drop_bomb, ll_drop_bomb_confirmation. For example, with both
    // ll_drop_bomb views absent, id stops at R.id.ll_drop_bomb and only that name is reported.
    missingId: {
      id = R.id.btn_cancel;
      // findChildViewById searches the subtree of rootView by id. The target type comes from the
      // assignment, so a view of another type with this id fails with ClassCastException rather
      // than being treated as missing.
      CustomTextButtonView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_yes;
      CustomMainButtonView btnYes = ViewBindings.findChildViewById(rootView, id);
      if (btnYes == null) {
        break missingId;
      }

      id = R.id.custom_google_map_view;
      CustomGoogleMapView customGoogleMapView = ViewBindings.findChildViewById(rootView, id);
      if (customGoogleMapView == null) {
        break missingId;
      }

      id = R.id.custom_map_box_map_view;
      CustomMapBoxMapView customMapBoxMapView = ViewBindings.findChildViewById(rootView, id);
      if (customMapBoxMapView == null) {
        break missingId;
      }

      id = R.id.iv_fake_location;
      ImageView ivFakeLocation = ViewBindings.findChildViewById(rootView, id);
      if (ivFakeLocation == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.ll_drop_bomb;
      LinearLayout llDropBomb = ViewBindings.findChildViewById(rootView, id);
      if (llDropBomb == null) {
        break missingId;
      }

      id = R.id.ll_drop_bomb_confirmation;
      LinearLayout llDropBombConfirmation = ViewBindings.findChildViewById(rootView, id);
      if (llDropBombConfirmation == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only after all eight lookups succeed. A different root
      // type therefore fails here, after the children were checked.
      return new MapFragmentBinding((FrameLayout) rootView, btnCancel, btnYes, customGoogleMapView,
          customMapBoxMapView, ivFakeLocation, ivIcon, llDropBomb, llDropBombConfirmation);
    }
    // The message names only the first missing id, because the block exits at the first null
    // lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
