/*
 * Binds an event card whose root is a CardView, exposing its title and three buttons. The inflate
 * overloads build the card and pass it to bind. bind checks the three buttons, then the title, and
 * builds the binding only when all four are found.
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
import ee.calvitix.v2.customview.CustomMainButtonView;
import ee.calvitix.v2.customview.CustomTextButtonView;
import ee.calvitix.v2.customview.CustomTextView;

public final class EventCardviewBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CustomMainButtonView btnLoadGame;

  @NonNull
  public final CustomTextButtonView btnResult;

  @NonNull
  public final CustomTextButtonView btnTestGame;

  /**
   * Holds the same CardView object as the root, not a separate child view.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final CustomTextView tvEventTitle;

  private EventCardviewBinding(@NonNull CardView rootView,
      @NonNull CustomMainButtonView btnLoadGame, @NonNull CustomTextButtonView btnResult,
      @NonNull CustomTextButtonView btnTestGame, @NonNull CardView cardView,
      @NonNull CustomTextView tvEventTitle) {
    this.rootView = rootView;
    this.btnLoadGame = btnLoadGame;
    this.btnResult = btnResult;
    this.btnTestGame = btnTestGame;
    this.cardView = cardView;
    this.tvEventTitle = tvEventTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static EventCardviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EventCardviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent only supplies layout params. Attaching happens below when requested, and parent
    // must then be non-null.
    View root = inflater.inflate(R.layout.event_cardview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EventCardviewBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.btn_load_game;
      CustomMainButtonView btnLoadGame = ViewBindings.findChildViewById(rootView, id);
      if (btnLoadGame == null) {
        break missingId;
      }

      id = R.id.btn_result;
      CustomTextButtonView btnResult = ViewBindings.findChildViewById(rootView, id);
      if (btnResult == null) {
        break missingId;
      }

      id = R.id.btn_test_game;
      CustomTextButtonView btnTestGame = ViewBindings.findChildViewById(rootView, id);
      if (btnTestGame == null) {
        break missingId;
      }

      // Taken from the root itself with no id lookup, so it cannot trigger the missing-id error. A
      // root of another class throws ClassCastException here, before the title is checked.
      CardView cardView = (CardView) rootView;

      id = R.id.tv_event_title;
      CustomTextView tvEventTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvEventTitle == null) {
        break missingId;
      }

      // The root and cardView arguments are the same object, so getRoot() and cardView return one
      // view.
      return new EventCardviewBinding((CardView) rootView, btnLoadGame, btnResult, btnTestGame,
          cardView, tvEventTitle);
    }
    // For example, if btn_result is absent, id is R.id.btn_result at the break, and neither
    // btn_test_game nor tv_event_title is looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
