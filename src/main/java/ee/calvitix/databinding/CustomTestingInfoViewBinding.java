/*
 * Holds direct references to a LinearLayout info panel and its four text views, so callers can
 * read or set them without repeated lookups. Both inflate overloads build the view tree and pass
 * it to bind. bind resolves each child id in a fixed order and either builds the binding or throws
 * with the name of the first id it cannot find.
 */
package ee.calvitix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ee.calvitix.R;

public final class CustomTestingInfoViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvLocation;

  @NonNull
  public final TextView tvLocationAvailability;

  @NonNull
  public final TextView tvLocationEnabled;

  @NonNull
  public final TextView tvStartStatus;

  private CustomTestingInfoViewBinding(@NonNull LinearLayout rootView, @NonNull TextView tvLocation,
      @NonNull TextView tvLocationAvailability, @NonNull TextView tvLocationEnabled,
      @NonNull TextView tvStartStatus) {
    this.rootView = rootView;
    this.tvLocation = tvLocation;
    this.tvLocationAvailability = tvLocationAvailability;
    this.tvLocationEnabled = tvLocationEnabled;
    this.tvStartStatus = tvStartStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomTestingInfoViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomTestingInfoViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false so the inflater can build the root's layout
    // params for that container, while the actual adding is left to the next lines.
    View root = inflater.inflate(R.layout.custom_testing_info_view, parent, false);
    // attachToParent may be true only with a non-null parent, because addView is then called on
    // it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomTestingInfoViewBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.tv_location;
      TextView tvLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvLocation == null) {
        break missingId;
      }

      id = R.id.tv_location_availability;
      TextView tvLocationAvailability = ViewBindings.findChildViewById(rootView, id);
      if (tvLocationAvailability == null) {
        break missingId;
      }

      id = R.id.tv_location_enabled;
      TextView tvLocationEnabled = ViewBindings.findChildViewById(rootView, id);
      if (tvLocationEnabled == null) {
        break missingId;
      }

      id = R.id.tv_start_status;
      TextView tvStartStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStartStatus == null) {
        break missingId;
      }

      // The layout's top element must be a LinearLayout; any other root class throws
      // ClassCastException here.
      return new CustomTestingInfoViewBinding((LinearLayout) rootView, tvLocation,
          tvLocationAvailability, tvLocationEnabled, tvStartStatus);
    }
    // Reached only through a break, while id still holds the id that was just looked up. For
    // example, if tv_location_enabled is absent, the two earlier views were found, tv_start_status
    // is never looked up, and the message names tv_location_enabled.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
