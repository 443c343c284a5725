/*
 * Inflates the custom_google_map_view layout directly into a caller-supplied parent and binds
 * references to its marker info view, the fabLocation and fabSuperpower views, and a Google Maps
 * MapView. Unlike the detached bindings, the root here is the parent itself. The parent is
 * therefore both the search scope for every lookup and what getRoot returns.
 */
package ee.calvitix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.maps.MapView;

import ee.calvitix.R;
import ee.calvitix.v2.customview.CustomFabBoarderView;
import ee.calvitix.v2.customview.CustomMarkerInfoView;
import ee.calvitix.v2.customview.CustomSuperPowerView;

public final class CustomGoogleMapViewBinding implements ViewBinding {
  /**
   * A plain View because it is whatever parent the caller supplied, not a view created from the
   * layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final CustomMarkerInfoView customMarkerInfoView;

  @NonNull
  public final CustomFabBoarderView fabLocation;

  @NonNull
  public final CustomSuperPowerView fabSuperpower;

  @NonNull
  public final MapView mapView;

  private CustomGoogleMapViewBinding(@NonNull View rootView,
      @NonNull CustomMarkerInfoView customMarkerInfoView,
      @NonNull CustomFabBoarderView fabLocation, @NonNull CustomSuperPowerView fabSuperpower,
      @NonNull MapView mapView) {
    this.rootView = rootView;
    this.customMarkerInfoView = customMarkerInfoView;
    this.fabLocation = fabLocation;
    this.fabSuperpower = fabSuperpower;
    this.mapView = mapView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomGoogleMapViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The annotation is not enforced at run time. This check makes a null parent fail at once with
    // a named exception rather than inside the inflater.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the layout's content to parent, so the children exist
    // beneath parent before bind searches it.
    inflater.inflate(R.layout.custom_google_map_view, parent);
    return bind(parent);
  }

  @NonNull
  public static CustomGoogleMapViewBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be reported by name.
    int id;
    // If map_view is the only child absent, the first three lookups succeed, id ends as
    // R.id.map_view, and that name is reported.
    missingId: {
      id = R.id.custom_marker_info_view;
      CustomMarkerInfoView customMarkerInfoView = ViewBindings.findChildViewById(rootView, id);
      if (customMarkerInfoView == null) {
        break missingId;
      }

      id = R.id.fab_location;
      CustomFabBoarderView fabLocation = ViewBindings.findChildViewById(rootView, id);
      if (fabLocation == null) {
        break missingId;
      }

      id = R.id.fab_superpower;
      CustomSuperPowerView fabSuperpower = ViewBindings.findChildViewById(rootView, id);
      if (fabSuperpower == null) {
        break missingId;
      }

      id = R.id.map_view;
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      // No cast is needed, since rootView is stored as given.
      return new CustomGoogleMapViewBinding(rootView, customMarkerInfoView, fabLocation,
          fabSuperpower, mapView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
