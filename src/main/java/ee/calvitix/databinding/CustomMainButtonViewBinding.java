/*
 * Inflates the custom_main_button_view layout, or wraps one already inflated, and exposes its
 * AppCompatButton together with the RelativeLayout root. bind is the shared end point: it demands
 * the btn_main child and throws with that ID's resource name when the child is absent.
 */
package ee.calvitix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ee.calvitix.R;

public final class CustomMainButtonViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton btnMain;

  private CustomMainButtonViewBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton btnMain) {
    this.rootView = rootView;
    this.btnMain = btnMain;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomMainButtonViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attachment, so the returned root is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomMainButtonViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is deferred to the next step so the returned binding always wraps the new root; a
    // true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.custom_main_button_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomMainButtonViewBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btn_main;
      AppCompatButton btnMain = ViewBindings.findChildViewById(rootView, id);
      if (btnMain == null) {
        break missingId;
      }

      // Requires a RelativeLayout root; otherwise the cast throws.
      return new CustomMainButtonViewBinding((RelativeLayout) rootView, btnMain);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
