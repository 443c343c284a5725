/*
 * Holds typed references to the five named views of the activity_chat layout, all required.
 * inflate creates the tree unattached, adds it to a parent on request and passes the root to bind,
 * which looks up the views in order and either builds the binding or throws naming the first
 * missing id.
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
import ee.calvitix.v2.customview.CustomTextButtonView;

public final class ActivityChatBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout rlContainer;

  @NonNull
  public final RelativeLayout toolbar;

  @NonNull
  public final View toolbarShadow;

  @NonNull
  public final CustomTextButtonView tvClose;

  @NonNull
  public final CustomTextButtonView tvMute;

  /**
   * Only bind calls this constructor, and only after every argument has passed its null check.
   */
  private ActivityChatBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout rlContainer,
      @NonNull RelativeLayout toolbar, @NonNull View toolbarShadow,
      @NonNull CustomTextButtonView tvClose, @NonNull CustomTextButtonView tvMute) {
    this.rootView = rootView;
    this.rlContainer = rlContainer;
    this.toolbar = toolbar;
    this.toolbarShadow = toolbarShadow;
    this.tvClose = tvClose;
    this.tvMute = tvMute;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; parent only shapes the root's layout parameters, and when
    // attachToParent is true it must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.activity_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChatBinding bind(@NonNull View rootView) {
    // A missing required view leaves the block with its id set.
    int id;
    // Lookups run in field order, so with both toolbar and tv_mute missing the message names
    // toolbar.
    missingId: {
      id = R.id.rl_container;
      RelativeLayout rlContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlContainer == null) {
        break missingId;
      }

      id = R.id.toolbar;
      RelativeLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_shadow;
      View toolbarShadow = ViewBindings.findChildViewById(rootView, id);
      if (toolbarShadow == null) {
        break missingId;
      }

      id = R.id.tv_close;
      CustomTextButtonView tvClose = ViewBindings.findChildViewById(rootView, id);
      if (tvClose == null) {
        break missingId;
      }

      id = R.id.tv_mute;
      CustomTextButtonView tvMute = ViewBindings.findChildViewById(rootView, id);
      if (tvMute == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout without a check, so a layout whose root has another
      // type fails here with ClassCastException.
      return new ActivityChatBinding((RelativeLayout) rootView, rlContainer, toolbar,
          toolbarShadow, tvClose, tvMute);
    }
    // getResourceName turns the numeric id into its package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
