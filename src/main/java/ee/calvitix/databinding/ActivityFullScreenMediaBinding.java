/*
 * Binds the activity_full_screen_media layout, whose views include an image, a zoomable photo, a
 * player view and a countdown, to typed non-null fields. inflate builds the tree unattached, adds
 * it to a parent if asked, and hands the root to bind; bind can also be used on its own. bind
 * resolves each id in order and, at the first view it cannot find, throws with that view's
 * resource name, so a binding exists only when every view is present. The root is both the private
 * rootView and the public rlParent.
 */
package ee.calvitix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.exoplayer2.ui.PlayerView;

import ee.calvitix.R;
import ee.calvitix.v2.customview.CustomFabView;
import ee.calvitix.v2.customview.CustomTextView;

public final class ActivityFullScreenMediaBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CustomFabView fabClose;

  @NonNull
  public final ImageView ivGif;

  @NonNull
  public final PhotoView ivZoomImage;

  @NonNull
  public final LinearLayout llCountdown;

  @NonNull
  public final ProgressBar loadingSpinner;

  @NonNull
  public final PlayerView playerView;

  /**
   * The same object as rootView; bind assigns it from the root rather than looking it up by id.
   */
  @NonNull
  public final RelativeLayout rlParent;

  @NonNull
  public final CustomTextView tvTimeLeft;

  /**
   * Private, so bind is the only path to an instance, and that path passes only non-null views.
   */
  private ActivityFullScreenMediaBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomFabView fabClose, @NonNull ImageView ivGif, @NonNull PhotoView ivZoomImage,
      @NonNull LinearLayout llCountdown, @NonNull ProgressBar loadingSpinner,
      @NonNull PlayerView playerView, @NonNull RelativeLayout rlParent,
      @NonNull CustomTextView tvTimeLeft) {
    this.rootView = rootView;
    this.fabClose = fabClose;
    this.ivGif = ivGif;
    this.ivZoomImage = ivZoomImage;
    this.llCountdown = llCountdown;
    this.loadingSpinner = loadingSpinner;
    this.playerView = playerView;
    this.rlParent = rlParent;
    this.tvTimeLeft = tvTimeLeft;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFullScreenMediaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFullScreenMediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation; parent only supplies the root's layout parameters and must
    // be non-null when attachToParent is true, since addView is called on it.
    View root = inflater.inflate(R.layout.activity_full_screen_media, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFullScreenMediaBinding bind(@NonNull View rootView) {
    // A missing required view leaves the block with its id set.
    int id;
    // A break skips the return at the end of the block, so the exception after it is reached only
    // when a lookup came back null.
    missingId: {
      id = R.id.fab_close;
      CustomFabView fabClose = ViewBindings.findChildViewById(rootView, id);
      if (fabClose == null) {
        break missingId;
      }

      id = R.id.iv_gif;
      ImageView ivGif = ViewBindings.findChildViewById(rootView, id);
      if (ivGif == null) {
        break missingId;
      }

      id = R.id.iv_zoom_image;
      // The lookup result is cast to PhotoView by inference, so a view of another class with this
      // id throws ClassCastException rather than being reported as missing.
      PhotoView ivZoomImage = ViewBindings.findChildViewById(rootView, id);
      if (ivZoomImage == null) {
        break missingId;
      }

      id = R.id.ll_countdown;
      LinearLayout llCountdown = ViewBindings.findChildViewById(rootView, id);
      if (llCountdown == null) {
        break missingId;
      }

      id = R.id.loading_spinner;
      ProgressBar loadingSpinner = ViewBindings.findChildViewById(rootView, id);
      if (loadingSpinner == null) {
        break missingId;
      }

      id = R.id.player_view;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      // No lookup is needed because the root is this view; the cast runs before tv_time_left is
      // checked, so a root that is not a RelativeLayout throws ClassCastException even when
      // tv_time_left is also missing.
      RelativeLayout rlParent = (RelativeLayout) rootView;

      id = R.id.tv_time_left;
      CustomTextView tvTimeLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeLeft == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeeded.
      return new ActivityFullScreenMediaBinding((RelativeLayout) rootView, fabClose, ivGif,
          ivZoomImage, llCountdown, loadingSpinner, playerView, rlParent, tvTimeLeft);
    }
    // getResourceName gives the package:id/name form of the id that ended the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
