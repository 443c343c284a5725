/*
 * Binds the activity_event_list layout, exposing nine of its descendants as typed, non-null fields
 * next to the RelativeLayout root. The inflate overloads inflate the layout, optionally attach it
 * to a parent and then bind it, in that order; bind alone serves a tree that already exists. bind
 * checks each id in a fixed order and stops at the first one it cannot find, so a binding object
 * is produced only when all nine views are present. The only state is the set of final fields
 * filled once by the private constructor.
 */
package ee.calvitix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ee.calvitix.R;
import ee.calvitix.v2.customview.CustomEditTextView;
import ee.calvitix.v2.customview.CustomImageView;
import ee.calvitix.v2.customview.CustomMainButtonView;
import ee.calvitix.v2.customview.CustomSpinnerView;
import ee.calvitix.v2.customview.CustomTextView;

public final class ActivityEventListBinding implements ViewBinding {
  /**
   * Exposed only through getRoot and typed as RelativeLayout to match the cast made in bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CustomMainButtonView btnAskPermissions;

  @NonNull
  public final CustomEditTextView etSearch;

  @NonNull
  public final CustomImageView ivBack;

  @NonNull
  public final CustomImageView ivSearch;

  @NonNull
  public final RecyclerView rvEvents;

  @NonNull
  public final CustomSpinnerView spinnerLoading;

  @NonNull
  public final RelativeLayout topToolbar;

  @NonNull
  public final CustomTextView tvGroupName;

  @NonNull
  public final CustomTextView tvLogOut;

  /**
   * Private, so every instance comes from bind after all nine lookups have returned a view.
   */
  private ActivityEventListBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomMainButtonView btnAskPermissions, @NonNull CustomEditTextView etSearch,
      @NonNull CustomImageView ivBack, @NonNull CustomImageView ivSearch,
      @NonNull RecyclerView rvEvents, @NonNull CustomSpinnerView spinnerLoading,
      @NonNull RelativeLayout topToolbar, @NonNull CustomTextView tvGroupName,
      @NonNull CustomTextView tvLogOut) {
    this.rootView = rootView;
    this.btnAskPermissions = btnAskPermissions;
    this.etSearch = etSearch;
    this.ivBack = ivBack;
    this.ivSearch = ivSearch;
    this.rvEvents = rvEvents;
    this.spinnerLoading = spinnerLoading;
    this.topToolbar = topToolbar;
    this.tvGroupName = tvGroupName;
    this.tvLogOut = tvLogOut;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEventListBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given and nothing is attached, so the caller must place getRoot into a
    // hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEventListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; parent only provides layout parameters, and it must be non-null
    // when attachToParent is true since addView is then called on it.
    View root = inflater.inflate(R.layout.activity_event_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches beneath rootView for each id in turn; if et_search is absent, the search stops there
   * and iv_back through tv_log_out are never looked up.
   */
  @NonNull
  public static ActivityEventListBinding bind(@NonNull View rootView) {
    // A missing required view leaves the block with its id set.
    int id;
    missingId: {
      id = R.id.btn_ask_permissions;
      // The type is inferred from the assignment, so a view of another class carrying this id
      // throws ClassCastException here instead of being reported as missing.
      CustomMainButtonView btnAskPermissions = ViewBindings.findChildViewById(rootView, id);
      if (btnAskPermissions == null) {
        break missingId;
      }

      id = R.id.et_search;
      CustomEditTextView etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.iv_back;
      CustomImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_search;
      CustomImageView ivSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivSearch == null) {
        break missingId;
      }

      id = R.id.rv_events;
      RecyclerView rvEvents = ViewBindings.findChildViewById(rootView, id);
      if (rvEvents == null) {
        break missingId;
      }

      id = R.id.spinner_loading;
      CustomSpinnerView spinnerLoading = ViewBindings.findChildViewById(rootView, id);
      if (spinnerLoading == null) {
        break missingId;
      }

      id = R.id.top_toolbar;
      RelativeLayout topToolbar = ViewBindings.findChildViewById(rootView, id);
      if (topToolbar == null) {
        break missingId;
      }

      id = R.id.tv_group_name;
      CustomTextView tvGroupName = ViewBindings.findChildViewById(rootView, id);
      if (tvGroupName == null) {
        break missingId;
      }

      id = R.id.tv_log_out;
      CustomTextView tvLogOut = ViewBindings.findChildViewById(rootView, id);
      if (tvLogOut == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded; the unchecked cast throws ClassCastException
      // if the layout's root is not a RelativeLayout.
      return new ActivityEventListBinding((RelativeLayout) rootView, btnAskPermissions, etSearch,
          ivBack, ivSearch, rvEvents, spinnerLoading, topToolbar, tvGroupName, tvLogOut);
    }
    // getResourceName gives a name such as "ee.calvitix:id/rv_events" rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Both inflate overloads end by calling bind, so this exception also escapes from them.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
