/*
 * Wraps the fragment_player_name layout, whose LinearLayout root holds two required children.
 * inflate builds the tree and passes the root to bind, which returns the binding or throws an
 * exception naming the first missing view.
 */
package ee.calvitix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ee.calvitix.R;
import ee.calvitix.v2.customview.CustomEditTextView;
import ee.calvitix.v2.customview.CustomMainButtonView;

public final class FragmentPlayerNameBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomMainButtonView btnOk;

  @NonNull
  public final CustomEditTextView etPlayerName;

  private FragmentPlayerNameBinding(@NonNull LinearLayout rootView,
      @NonNull CustomMainButtonView btnOk, @NonNull CustomEditTextView etPlayerName) {
    this.rootView = rootView;
    this.btnOk = btnOk;
    this.etPlayerName = etPlayerName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPlayerNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPlayerNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and added to parent only when attachToParent is true; a null parent with a
    // true flag fails at addView.
    View root = inflater.inflate(R.layout.fragment_player_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPlayerNameBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block to report its resource name.
    int id;
    missingId: {
      // When both btn_ok and et_player_name are absent, only btn_ok is reported, because it is
      // checked first.
      id = R.id.btn_ok;
      CustomMainButtonView btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.et_player_name;
      CustomEditTextView etPlayerName = ViewBindings.findChildViewById(rootView, id);
      if (etPlayerName == null) {
        break missingId;
      }

      // The unchecked cast requires the root to be a LinearLayout; any other class throws
      // ClassCastException.
      return new FragmentPlayerNameBinding((LinearLayout) rootView, btnOk, etPlayerName);
    }
    // The message carries the package:id/entry name, for example one ending in id/et_player_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
