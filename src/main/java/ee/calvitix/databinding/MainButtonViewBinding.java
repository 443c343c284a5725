/*
 * Gives typed access to the main_button_view layout: a custom main button and the RelativeLayout
 * root that contains it. inflate builds the tree and calls bind. bind finds the button by id and
 * reuses the root as the container field. A missing button throws a NullPointerException whose
 * message names the button's resource id.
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
import ee.calvitix.v2.customview.CustomMainButtonView;

public final class MainButtonViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CustomMainButtonView button;

  /**
   * Assigned from the root view itself in bind, so container and getRoot refer to the same layout.
   */
  @NonNull
  public final RelativeLayout container;

  private MainButtonViewBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomMainButtonView button, @NonNull RelativeLayout container) {
    this.rootView = rootView;
    this.button = button;
    this.container = container;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainButtonViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainButtonViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.main_button_view, parent, false);
    // Adds the root to parent only when asked. A true flag with a null parent fails at this call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainButtonViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.button;
      // The button is the only child looked up, so the block can exit early for just this one id.
      CustomMainButtonView button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      // The container cast happens only after the button is found, so a wrong root type surfaces
      // as ClassCastException only when the button exists.
      RelativeLayout container = (RelativeLayout) rootView;

      return new MainButtonViewBinding((RelativeLayout) rootView, button, container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
