/*
 * Holds typed references to the views of the app_bar_main_navigation_drawer layout, the seven
 * children from cv_new_msg to tv_timer. ActivityMainNavigationDrawerBinding.bind calls bind on its
 * appbar child, so a failure here also ends that outer bind with this layout's missing id. inflate
 * lets the layout be built on its own, and getRoot returns its CoordinatorLayout root.
 */
package ee.calvitix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ee.calvitix.R;
import ee.calvitix.v2.customview.CustomImageView;
import ee.calvitix.v2.customview.CustomTextView;
import ee.calvitix.v2.customview.CustomView;

public final class AppBarMainNavigationDrawerBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CustomView cvNewMsg;

  @NonNull
  public final CustomImageView ivChat;

  /**
   * Shares the id iv_logo with the login layout's logo; the search is scoped to this root, so the
   * two do not collide.
   */
  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final RelativeLayout rlChat;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final CustomTextView tvTest;

  @NonNull
  public final CustomTextView tvTimer;

  /**
   * Private so only bind creates instances, once all seven children are found.
   */
  private AppBarMainNavigationDrawerBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CustomView cvNewMsg, @NonNull CustomImageView ivChat, @NonNull ImageView ivLogo,
      @NonNull RelativeLayout rlChat, @NonNull Toolbar toolbar, @NonNull CustomTextView tvTest,
      @NonNull CustomTextView tvTimer) {
    this.rootView = rootView;
    this.cvNewMsg = cvNewMsg;
    this.ivChat = ivChat;
    this.ivLogo = ivLogo;
    this.rlChat = rlChat;
    this.toolbar = toolbar;
    this.tvTest = tvTest;
    this.tvTimer = tvTimer;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppBarMainNavigationDrawerBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root's layout_ attributes get no parent to build layout params
    // from.
    return inflate(inflater, null, false);
  }

  /**
   * The parent is used only for layout params, with attach false so the new root comes back;
   * addView then needs a non-null parent when attachToParent is true.
   */
  @NonNull
  public static AppBarMainNavigationDrawerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.app_bar_main_navigation_drawer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root may be the appbar child of the main drawer layout; children are searched only under
   * it. Example: with rl_chat absent, the first three lookups succeed, id stays R.id.rl_chat, and
   * the exception reaches the outer bind too.
   */
  @NonNull
  public static AppBarMainNavigationDrawerBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out and report its resource name.
    int id;
    missingId: {
      id = R.id.cv_new_msg;
      CustomView cvNewMsg = ViewBindings.findChildViewById(rootView, id);
      if (cvNewMsg == null) {
        break missingId;
      }

      id = R.id.iv_chat;
      CustomImageView ivChat = ViewBindings.findChildViewById(rootView, id);
      if (ivChat == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.rl_chat;
      RelativeLayout rlChat = ViewBindings.findChildViewById(rootView, id);
      if (rlChat == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_test;
      CustomTextView tvTest = ViewBindings.findChildViewById(rootView, id);
      if (tvTest == null) {
        break missingId;
      }

      id = R.id.tv_timer;
      CustomTextView tvTimer = ViewBindings.findChildViewById(rootView, id);
      if (tvTimer == null) {
        break missingId;
      }

      // A root that is not a CoordinatorLayout throws ClassCastException here, after all seven
      // children were found.
      return new AppBarMainNavigationDrawerBinding((CoordinatorLayout) rootView, cvNewMsg, ivChat,
          ivLogo, rlChat, toolbar, tvTest, tvTimer);
    }
    // Reached only through a break, so id is the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
