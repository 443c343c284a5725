/*
 * Binds the activity_groups_list layout, whose root is a LinearLayout, exposing four required
 * descendants as typed fields. inflate creates the tree unattached, attaches it on request and
 * calls bind, which checks the ids in order and throws at the first one it cannot find.
 */
package ee.calvitix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ee.calvitix.R;
import ee.calvitix.v2.customview.CustomTextView;

public final class ActivityGroupsListBinding implements ViewBinding {
  /**
   * Typed as LinearLayout, and getRoot returns that type, so callers get the concrete layout
   * without a cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvGroups;

  @NonNull
  public final RelativeLayout topToolbar;

  @NonNull
  public final CustomTextView tvHeader;

  @NonNull
  public final CustomTextView tvLogOut;

  private ActivityGroupsListBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvGroups, @NonNull RelativeLayout topToolbar,
      @NonNull CustomTextView tvHeader, @NonNull CustomTextView tvLogOut) {
    this.rootView = rootView;
    this.rvGroups = rvGroups;
    this.topToolbar = topToolbar;
    this.tvHeader = tvHeader;
    this.tvLogOut = tvLogOut;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGroupsListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGroupsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; parent only provides layout parameters, and it must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_groups_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGroupsListBinding bind(@NonNull View rootView) {
    // A missing required view leaves the block with its id set.
    int id;
    // Lookups run in field order, so with rv_groups and tv_header both missing the message names
    // rv_groups.
    missingId: {
      id = R.id.rv_groups;
      RecyclerView rvGroups = ViewBindings.findChildViewById(rootView, id);
      if (rvGroups == null) {
        break missingId;
      }

      id = R.id.top_toolbar;
      RelativeLayout topToolbar = ViewBindings.findChildViewById(rootView, id);
      if (topToolbar == null) {
        break missingId;
      }

      id = R.id.tv_header;
      CustomTextView tvHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvHeader == null) {
        break missingId;
      }

      id = R.id.tv_log_out;
      CustomTextView tvLogOut = ViewBindings.findChildViewById(rootView, id);
      if (tvLogOut == null) {
        break missingId;
      }

      // The cast is unchecked, so a layout whose root is not a LinearLayout throws
      // ClassCastException here.
      return new ActivityGroupsListBinding((LinearLayout) rootView, rvGroups, topToolbar, tvHeader,
          tvLogOut);
    }
    // getResourceName turns the int id into a name such as "ee.calvitix:id/tv_header".
    String missingId = rootView.getResources().getResourceName(id);
    // Both inflate overloads end by calling bind, so this exception escapes from them too.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
