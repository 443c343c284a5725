/*
 * Gives typed access to the view tree built from the groups_cardview layout: its CardView root and
 * the company-name text view. The inflate overloads build the tree and pass it to bind. Callers
 * that already hold an inflated view can call bind directly. bind checks the one required child
 * and then builds the binding through the private constructor.
 */
package ee.calvitix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ee.calvitix.R;
import ee.calvitix.v2.customview.CustomTextView;

public final class GroupsCardviewBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Holds the same object as rootView, because bind casts the root view into both fields.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final CustomTextView tvCompanyName;

  private GroupsCardviewBinding(@NonNull CardView rootView, @NonNull CardView cardView,
      @NonNull CustomTextView tvCompanyName) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.tvCompanyName = tvCompanyName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static GroupsCardviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GroupsCardviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false so the parent still supplies layout params. Attaching
    // happens below, and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.groups_cardview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GroupsCardviewBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks out of this labeled block with id still set to the id that failed,
    // so the code after the block can name it.
    missingId: {
      // Casting first means a root that is not a CardView throws ClassCastException before any
      // child lookup.
      CardView cardView = (CardView) rootView;

      id = R.id.tv_company_name;
      CustomTextView tvCompanyName = ViewBindings.findChildViewById(rootView, id);
      if (tvCompanyName == null) {
        break missingId;
      }

      return new GroupsCardviewBinding((CardView) rootView, cardView, tvCompanyName);
    }
    // getResourceName turns the numeric id into its resource name so the exception message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
