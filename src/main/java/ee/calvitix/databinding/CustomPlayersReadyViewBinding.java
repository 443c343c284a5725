/*
 * Binds the players-ready layout, which has a `LinearLayout` root, to a `RecyclerView` and a
 * time-left text view. `inflate` creates the root, optionally adds it to a parent, then calls
 * `bind`. `bind` looks up both children in order and throws naming the first one missing.
 */
package ee.calvitix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ee.calvitix.R;
import ee.calvitix.v2.customview.CustomTextView;

public final class CustomPlayersReadyViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvPlayers;

  @NonNull
  public final CustomTextView tvTimeLeft;

  private CustomPlayersReadyViewBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvPlayers, @NonNull CustomTextView tvTimeLeft) {
    this.rootView = rootView;
    this.rvPlayers = rvPlayers;
    this.tvTimeLeft = tvTimeLeft;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomPlayersReadyViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomPlayersReadyViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // `parent` is passed only for `LayoutParams`; attaching is handled below so that `root` is the
    // layout root that `bind` expects.
    View root = inflater.inflate(R.layout.custom_players_ready_view, parent, false);
    // Requires a non-null `parent` when `attachToParent` is true, or `addView` throws a
    // `NullPointerException`.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomPlayersReadyViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Checked before `tv_time_left`, so if both are missing the message names `rv_players`.
      id = R.id.rv_players;
      RecyclerView rvPlayers = ViewBindings.findChildViewById(rootView, id);
      if (rvPlayers == null) {
        break missingId;
      }

      id = R.id.tv_time_left;
      CustomTextView tvTimeLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeLeft == null) {
        break missingId;
      }

      // Throws a `ClassCastException` if the layout root is not a `LinearLayout`.
      return new CustomPlayersReadyViewBinding((LinearLayout) rootView, rvPlayers, tvTimeLeft);
    }
    // `id` still holds the id whose lookup returned null, and it becomes a readable resource name
    // here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
