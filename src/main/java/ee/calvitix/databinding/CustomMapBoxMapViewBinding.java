/*
 * Inflates the custom_map_box_map_view layout into a caller-supplied parent and binds its marker
 * info view, the fabLocation and fabSuperpower views, and a Mapbox MapView. The parent acts as the
 * root: bind searches beneath it and getRoot returns it. The binding therefore holds no separate
 * container of its own.
 */
package ee.calvitix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mapbox.maps.MapView;

import ee.calvitix.R;
import ee.calvitix.v2.customview.CustomFabBoarderView;
import ee.calvitix.v2.customview.CustomMarkerInfoView;
import ee.calvitix.v2.customview.CustomSuperPowerView;

public final class CustomMapBoxMapViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final CustomMarkerInfoView customMarkerInfoView;

  @NonNull
  public final CustomFabBoarderView fabLocation;

  @NonNull
  public final CustomSuperPowerView fabSuperpower;

  @NonNull
  public final MapView mapViewMapbox;

  private CustomMapBoxMapViewBinding(@NonNull View rootView,
      @NonNull CustomMarkerInfoView customMarkerInfoView,
      @NonNull CustomFabBoarderView fabLocation, @NonNull CustomSuperPowerView fabSuperpower,
      @NonNull MapView mapViewMapbox) {
    this.rootView = rootView;
    this.customMarkerInfoView = customMarkerInfoView;
    this.fabLocation = fabLocation;
    this.fabSuperpower = fabSuperpower;
    this.mapViewMapbox = mapViewMapbox;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomMapBoxMapViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Guards at run time what the annotation only documents, so a null parent throws an exception
    // labelled parent before inflation starts.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaches the inflated content to parent. This must happen before bind, since bind looks the
    // children up under parent.
    inflater.inflate(R.layout.custom_map_box_map_view, parent);
    return bind(parent);
  }

  @NonNull
  public static CustomMapBoxMapViewBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be reported by name.
    int id;
    // Checks run in field order and stop at the first miss. With only map_view_mapbox absent, the
    // other three are found, id ends as R.id.map_view_mapbox, and that name appears in the
    // exception.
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

      id = R.id.map_view_mapbox;
      MapView mapViewMapbox = ViewBindings.findChildViewById(rootView, id);
      if (mapViewMapbox == null) {
        break missingId;
      }

      // The root is passed uncast, so any View type is accepted.
      return new CustomMapBoxMapViewBinding(rootView, customMarkerInfoView, fabLocation,
          fabSuperpower, mapViewMapbox);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
