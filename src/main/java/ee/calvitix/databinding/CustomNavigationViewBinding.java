/*
 * Binds the navigation layout to typed fields: it inflates `R.layout.custom_navigation_view`, then
 * `bind` looks up thirteen child views by id and hands them to the private constructor. The
 * single-argument `inflate` delegates to the three-argument one, which inflates and optionally
 * attaches before calling `bind`. An instance exists only when every lookup succeeded, so all
 * public fields are non-null after construction. If any child is missing, `bind` throws a
 * `NullPointerException` naming the first missing id instead of returning a partial binding.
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
import ee.calvitix.v2.customview.CustomTeamInfoNavItemView;
import ee.calvitix.v2.customview.CustomTextButtonView;

public final class CustomNavigationViewBinding implements ViewBinding {
  /**
   * Top of the inflated layout, kept as a `RelativeLayout` because `bind` casts the root to that
   * type; `getRoot` returns it.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each public field is assigned once in the constructor and refers to a child of `rootView`, so
   * it stays valid only as long as that view tree is in use.
   */
  @NonNull
  public final CustomTextButtonView navChat;

  @NonNull
  public final CustomTextButtonView navContrastMode;

  @NonNull
  public final CustomTextButtonView navExit;

  @NonNull
  public final CustomTextButtonView navFakeLocation;

  @NonNull
  public final CustomTextButtonView navInfo;

  @NonNull
  public final CustomTextButtonView navMap;

  @NonNull
  public final CustomTextButtonView navResult;

  @NonNull
  public final CustomTextButtonView navScan;

  @NonNull
  public final CustomTextButtonView navScore;

  @NonNull
  public final CustomTextButtonView navStart;

  @NonNull
  public final CustomTextButtonView navTags;

  /**
   * This is the only field whose type is not `CustomTextButtonView`, so its lookup is cast to a
   * different class.
   */
  @NonNull
  public final CustomTeamInfoNavItemView navTeamInfoView;

  @NonNull
  public final CustomTextButtonView navTestSettings;

  /**
   * Private, so `bind` is the only way to build an instance, and it calls this only after all
   * thirteen lookups returned non-null views.
   */
  private CustomNavigationViewBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomTextButtonView navChat, @NonNull CustomTextButtonView navContrastMode,
      @NonNull CustomTextButtonView navExit, @NonNull CustomTextButtonView navFakeLocation,
      @NonNull CustomTextButtonView navInfo, @NonNull CustomTextButtonView navMap,
      @NonNull CustomTextButtonView navResult, @NonNull CustomTextButtonView navScan,
      @NonNull CustomTextButtonView navScore, @NonNull CustomTextButtonView navStart,
      @NonNull CustomTextButtonView navTags, @NonNull CustomTeamInfoNavItemView navTeamInfoView,
      @NonNull CustomTextButtonView navTestSettings) {
    this.rootView = rootView;
    this.navChat = navChat;
    this.navContrastMode = navContrastMode;
    this.navExit = navExit;
    this.navFakeLocation = navFakeLocation;
    this.navInfo = navInfo;
    this.navMap = navMap;
    this.navResult = navResult;
    this.navScan = navScan;
    this.navScore = navScore;
    this.navStart = navStart;
    this.navTags = navTags;
    this.navTeamInfoView = navTeamInfoView;
    this.navTestSettings = navTestSettings;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomNavigationViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the inflater has no parent to derive the root's
    // `LayoutParams` from, so the caller must supply them if needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomNavigationViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing `parent` but `false` lets the inflater build `LayoutParams` suited to `parent` while
    // returning the layout root itself rather than `parent`, which is what `bind` needs.
    View root = inflater.inflate(R.layout.custom_navigation_view, parent, false);
    // Calling this with `attachToParent` true and a null `parent` throws a `NullPointerException`
    // on `addView`.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomNavigationViewBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a `break`, it still holds the id whose
    // lookup just failed.
    int id;
    // Every failed lookup breaks out of this block and falls through to the exception below; only
    // full success reaches the `return` inside it.
    missingId: {
      // Lookups run in this fixed order, so when several views are missing only the first is
      // reported: if `nav_chat` exists but `nav_contrast_mode` and `nav_exit` do not, `id` is
      // `R.id.nav_contrast_mode` when the block is left.
      id = R.id.nav_chat;
      CustomTextButtonView navChat = ViewBindings.findChildViewById(rootView, id);
      if (navChat == null) {
        break missingId;
      }

      id = R.id.nav_contrast_mode;
      CustomTextButtonView navContrastMode = ViewBindings.findChildViewById(rootView, id);
      if (navContrastMode == null) {
        break missingId;
      }

      id = R.id.nav_exit;
      CustomTextButtonView navExit = ViewBindings.findChildViewById(rootView, id);
      if (navExit == null) {
        break missingId;
      }

      id = R.id.nav_fake_location;
      CustomTextButtonView navFakeLocation = ViewBindings.findChildViewById(rootView, id);
      if (navFakeLocation == null) {
        break missingId;
      }

      id = R.id.nav_info;
      CustomTextButtonView navInfo = ViewBindings.findChildViewById(rootView, id);
      if (navInfo == null) {
        break missingId;
      }

      id = R.id.nav_map;
      CustomTextButtonView navMap = ViewBindings.findChildViewById(rootView, id);
      if (navMap == null) {
        break missingId;
      }

      id = R.id.nav_result;
      CustomTextButtonView navResult = ViewBindings.findChildViewById(rootView, id);
      if (navResult == null) {
        break missingId;
      }

      id = R.id.nav_scan;
      CustomTextButtonView navScan = ViewBindings.findChildViewById(rootView, id);
      if (navScan == null) {
        break missingId;
      }

      id = R.id.nav_score;
      CustomTextButtonView navScore = ViewBindings.findChildViewById(rootView, id);
      if (navScore == null) {
        break missingId;
      }

      id = R.id.nav_start;
      CustomTextButtonView navStart = ViewBindings.findChildViewById(rootView, id);
      if (navStart == null) {
        break missingId;
      }

      id = R.id.nav_tags;
      CustomTextButtonView navTags = ViewBindings.findChildViewById(rootView, id);
      if (navTags == null) {
        break missingId;
      }

      id = R.id.nav_team_info_view;
      // `findChildViewById` is generic, so if the view with this id is of another class, the
      // assignment fails with a `ClassCastException` rather than returning null.
      CustomTeamInfoNavItemView navTeamInfoView = ViewBindings.findChildViewById(rootView, id);
      if (navTeamInfoView == null) {
        break missingId;
      }

      id = R.id.nav_test_settings;
      CustomTextButtonView navTestSettings = ViewBindings.findChildViewById(rootView, id);
      if (navTestSettings == null) {
        break missingId;
      }

      // The layout's root must be a `RelativeLayout`, or this cast throws a `ClassCastException`
      // after all lookups have passed.
      return new CustomNavigationViewBinding((RelativeLayout) rootView, navChat, navContrastMode,
          navExit, navFakeLocation, navInfo, navMap, navResult, navScan, navScore, navStart, navTags,
          navTeamInfoView, navTestSettings);
    }
    // Converts the numeric id left by the failed lookup into its full resource name, so the
    // message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
