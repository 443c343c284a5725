/*
 * Gives typed access to the player_ready_view layout: a player-name text view, a ready text view
 * and their RelativeLayout root. inflate creates the tree and hands it to bind. bind looks up both
 * text views by id and builds the binding only when both are present. Otherwise it throws, naming
 * the missing id.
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
import ee.calvitix.v2.customview.CustomTextView;

public final class PlayerReadyViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CustomTextView tvPlayerName;

  @NonNull
  public final CustomTextView tvReady;

  private PlayerReadyViewBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomTextView tvPlayerName, @NonNull CustomTextView tvReady) {
    this.rootView = rootView;
    this.tvPlayerName = tvPlayerName;
    this.tvReady = tvReady;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerReadyViewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching. The caller must add the returned root to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerReadyViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below, and only happens when attachToParent is true with a
    // non-null parent.
    View root = inflater.inflate(R.layout.player_ready_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerReadyViewBinding bind(@NonNull View rootView) {
    int id;
    // tv_player_name is checked before tv_ready. If both are absent, the exception reports
    // tv_player_name.
    missingId: {
      id = R.id.tv_player_name;
      CustomTextView tvPlayerName = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayerName == null) {
        break missingId;
      }

      id = R.id.tv_ready;
      CustomTextView tvReady = ViewBindings.findChildViewById(rootView, id);
      if (tvReady == null) {
        break missingId;
      }

      // The cast to RelativeLayout runs after both lookups succeed. A root of another type throws
      // ClassCastException here.
      return new PlayerReadyViewBinding((RelativeLayout) rootView, tvPlayerName, tvReady);
    }
    // getResourceName converts the failing id into a name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
