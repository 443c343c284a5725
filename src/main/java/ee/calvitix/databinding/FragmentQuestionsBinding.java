/*
 * Gives typed access to the views of the fragment_questions layout, so callers can use them
 * without looking each one up again. A caller either uses inflate, which creates the layout and
 * hands its root to bind, or calls bind on a root it already has. bind searches for 37 child views
 * by resource ID in a fixed order and uses the root itself as the 38th reference. Only then does
 * it call the private constructor, so every public field is set once and stays final. If any child
 * ID is not found, no instance is made and bind throws.
 */
package ee.calvitix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.PlayerView;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import ee.calvitix.R;
import ee.calvitix.v2.customview.CustomAudioView;
import ee.calvitix.v2.customview.CustomEditTextView;
import ee.calvitix.v2.customview.CustomFabView;
import ee.calvitix.v2.customview.CustomImageView;
import ee.calvitix.v2.customview.CustomMainButtonView;
import ee.calvitix.v2.customview.CustomNumberInputView;
import ee.calvitix.v2.customview.CustomSpinnerView;
import ee.calvitix.v2.customview.CustomSuperPowerView;
import ee.calvitix.v2.customview.CustomTextButtonView;
import ee.calvitix.v2.customview.CustomTextInputView;
import ee.calvitix.v2.customview.CustomTextView;
import ee.calvitix.v2.customview.CustomWebView;

/**
 * Implements ViewBinding so that generic code can reach the layout's root through getRoot.
 * Instances come only from bind, because the constructor is private.
 */
public final class FragmentQuestionsBinding implements ViewBinding {
  /**
   * Root of the layout, held as a RelativeLayout. bind casts the passed view to that type, so a
   * root of another ViewGroup class fails with a ClassCastException once bind reaches the cast.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Every public view field below is non-null in any instance, because bind reaches the
   * constructor only after each lookup has returned a view.
   */
  @NonNull
  public final CustomTextButtonView btnCameraTakeAnother;

  @NonNull
  public final CustomTextButtonView btnClose;

  @NonNull
  public final CustomMainButtonView btnFailure;

  @NonNull
  public final CustomMainButtonView btnOk;

  @NonNull
  public final CustomTextButtonView btnSkip;

  @NonNull
  public final CustomTextButtonView btnUseHints;

  @NonNull
  public final ConstraintLayout clMain;

  @NonNull
  public final CustomEditTextView etPassword;

  @NonNull
  public final CustomEditTextView etSendAnswerCount;

  @NonNull
  public final CustomEditTextView etText;

  @NonNull
  public final CustomFabView fabMediaImage;

  @NonNull
  public final CustomSuperPowerView fabSuperpower;

  @NonNull
  public final CustomImageView iv3d;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final ImageView ivMediaImage;

  @NonNull
  public final LinearLayout llBottom;

  @NonNull
  public final LinearLayout llTime;

  @NonNull
  public final LinearLayout llTop;

  @NonNull
  public final CustomNumberInputView numberBoxesInput;

  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final CustomAudioView rlAudio;

  /**
   * Same object as the private rootView field. bind assigns the root here directly instead of
   * searching the children for it.
   */
  @NonNull
  public final RelativeLayout rlContainer;

  @NonNull
  public final RelativeLayout rlMediaImage;

  @NonNull
  public final RelativeLayout rlYoutubePlayerViewParent;

  @NonNull
  public final RecyclerView rvAnswers;

  @NonNull
  public final ScrollView scrollview;

  @NonNull
  public final CustomSpinnerView spinnerLoading;

  @NonNull
  public final CustomSpinnerView spinnerMediaImage;

  @NonNull
  public final CustomTextInputView textBoxesInput;

  @NonNull
  public final CustomTextView tv3d;

  @NonNull
  public final CustomTextView tvClue;

  @NonNull
  public final CustomTextView tvCorrectAnswer;

  @NonNull
  public final CustomTextView tvError;

  @NonNull
  public final CustomTextView tvPoints;

  @NonNull
  public final CustomTextView tvSendAnswerCountTitle;

  @NonNull
  public final CustomTextView tvTime;

  @NonNull
  public final CustomWebView webviewQuestion;

  @NonNull
  public final YouTubePlayerView youtubePlayerView;

  /**
   * Receives the views bind has already resolved, in field order, and only stores them. It does no
   * checking of its own.
   */
  private FragmentQuestionsBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomTextButtonView btnCameraTakeAnother, @NonNull CustomTextButtonView btnClose,
      @NonNull CustomMainButtonView btnFailure, @NonNull CustomMainButtonView btnOk,
      @NonNull CustomTextButtonView btnSkip, @NonNull CustomTextButtonView btnUseHints,
      @NonNull ConstraintLayout clMain, @NonNull CustomEditTextView etPassword,
      @NonNull CustomEditTextView etSendAnswerCount, @NonNull CustomEditTextView etText,
      @NonNull CustomFabView fabMediaImage, @NonNull CustomSuperPowerView fabSuperpower,
      @NonNull CustomImageView iv3d, @NonNull ImageView ivBg, @NonNull ImageView ivMediaImage,
      @NonNull LinearLayout llBottom, @NonNull LinearLayout llTime, @NonNull LinearLayout llTop,
      @NonNull CustomNumberInputView numberBoxesInput, @NonNull PlayerView playerView,
      @NonNull CustomAudioView rlAudio, @NonNull RelativeLayout rlContainer,
      @NonNull RelativeLayout rlMediaImage, @NonNull RelativeLayout rlYoutubePlayerViewParent,
      @NonNull RecyclerView rvAnswers, @NonNull ScrollView scrollview,
      @NonNull CustomSpinnerView spinnerLoading, @NonNull CustomSpinnerView spinnerMediaImage,
      @NonNull CustomTextInputView textBoxesInput, @NonNull CustomTextView tv3d,
      @NonNull CustomTextView tvClue, @NonNull CustomTextView tvCorrectAnswer,
      @NonNull CustomTextView tvError, @NonNull CustomTextView tvPoints,
      @NonNull CustomTextView tvSendAnswerCountTitle, @NonNull CustomTextView tvTime,
      @NonNull CustomWebView webviewQuestion, @NonNull YouTubePlayerView youtubePlayerView) {
    this.rootView = rootView;
    this.btnCameraTakeAnother = btnCameraTakeAnother;
    this.btnClose = btnClose;
    this.btnFailure = btnFailure;
    this.btnOk = btnOk;
    this.btnSkip = btnSkip;
    this.btnUseHints = btnUseHints;
    this.clMain = clMain;
    this.etPassword = etPassword;
    this.etSendAnswerCount = etSendAnswerCount;
    this.etText = etText;
    this.fabMediaImage = fabMediaImage;
    this.fabSuperpower = fabSuperpower;
    this.iv3d = iv3d;
    this.ivBg = ivBg;
    this.ivMediaImage = ivMediaImage;
    this.llBottom = llBottom;
    this.llTime = llTime;
    this.llTop = llTop;
    this.numberBoxesInput = numberBoxesInput;
    this.playerView = playerView;
    this.rlAudio = rlAudio;
    this.rlContainer = rlContainer;
    this.rlMediaImage = rlMediaImage;
    this.rlYoutubePlayerViewParent = rlYoutubePlayerViewParent;
    this.rvAnswers = rvAnswers;
    this.scrollview = scrollview;
    this.spinnerLoading = spinnerLoading;
    this.spinnerMediaImage = spinnerMediaImage;
    this.textBoxesInput = textBoxesInput;
    this.tv3d = tv3d;
    this.tvClue = tvClue;
    this.tvCorrectAnswer = tvCorrectAnswer;
    this.tvError = tvError;
    this.tvPoints = tvPoints;
    this.tvSendAnswerCountTitle = tvSendAnswerCountTitle;
    this.tvTime = tvTime;
    this.webviewQuestion = webviewQuestion;
    this.youtubePlayerView = youtubePlayerView;
  }

  /**
   * Returns the root stored at construction, which is the view inflate produced or the one passed
   * to bind.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for the three-argument form with no parent. The root is created without parent layout
   * parameters and is left detached for the caller to place.
   */
  @NonNull
  public static FragmentQuestionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates and binds in one step. A parent, when given, supplies the layout parameters for the
   * new root. The parent is dereferenced when attachToParent is true, so one must be passed in
   * that case.
   */
  @NonNull
  public static FragmentQuestionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root rather than the parent, and
    // that root is the view bind must receive. Attaching is done by hand just below.
    View root = inflater.inflate(R.layout.fragment_questions, parent, false);
    // Adding the view here keeps the layout parameters that were computed from the parent during
    // inflation.
    if (attachToParent) {
      parent.addView(root);
    }
    // A missing child view shows up here as bind's exception, possibly after the root has already
    // been added to the parent.
    return bind(root);
  }

  /**
   * Works on any root that is already inflated. Each lookup stores its ID in id before searching,
   * so when a search returns null, the break leaves id holding exactly the ID that was not found.
   * Searches run in the order below, so only the first absent view is reported, even when several
   * are missing.
   */
  @NonNull
  public static FragmentQuestionsBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one breaks out and its ID is reported.
    int id;
    // The block ends with a return, so control reaching the statements after it means some break
    // was taken.
    missingId: {
      id = R.id.btn_camera_take_another;
      // ViewBindings.findChildViewById searches the root's descendants and returns null if the
      // root is not a ViewGroup or no descendant has the ID. The result is cast to the declared
      // type, so a view of another class under this ID fails here with a ClassCastException rather
      // than a null.
      CustomTextButtonView btnCameraTakeAnother = ViewBindings.findChildViewById(rootView, id);
      if (btnCameraTakeAnother == null) {
        break missingId;
      }

      id = R.id.btn_close;
      CustomTextButtonView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_failure;
      CustomMainButtonView btnFailure = ViewBindings.findChildViewById(rootView, id);
      if (btnFailure == null) {
        break missingId;
      }

      id = R.id.btn_ok;
      CustomMainButtonView btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.btn_skip;
      CustomTextButtonView btnSkip = ViewBindings.findChildViewById(rootView, id);
      if (btnSkip == null) {
        break missingId;
      }

      id = R.id.btn_use_hints;
      CustomTextButtonView btnUseHints = ViewBindings.findChildViewById(rootView, id);
      if (btnUseHints == null) {
        break missingId;
      }

      id = R.id.cl_main;
      ConstraintLayout clMain = ViewBindings.findChildViewById(rootView, id);
      if (clMain == null) {
        break missingId;
      }

      id = R.id.et_password;
      CustomEditTextView etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.et_send_answer_count;
      CustomEditTextView etSendAnswerCount = ViewBindings.findChildViewById(rootView, id);
      if (etSendAnswerCount == null) {
        break missingId;
      }

      id = R.id.et_text;
      CustomEditTextView etText = ViewBindings.findChildViewById(rootView, id);
      if (etText == null) {
        break missingId;
      }

      id = R.id.fab_media_image;
      CustomFabView fabMediaImage = ViewBindings.findChildViewById(rootView, id);
      if (fabMediaImage == null) {
        break missingId;
      }

      id = R.id.fab_superpower;
      CustomSuperPowerView fabSuperpower = ViewBindings.findChildViewById(rootView, id);
      if (fabSuperpower == null) {
        break missingId;
      }

      id = R.id.iv_3d;
      CustomImageView iv3d = ViewBindings.findChildViewById(rootView, id);
      if (iv3d == null) {
        break missingId;
      }

      id = R.id.iv_bg;
      ImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.iv_media_image;
      ImageView ivMediaImage = ViewBindings.findChildViewById(rootView, id);
      if (ivMediaImage == null) {
        break missingId;
      }

      id = R.id.ll_bottom;
      LinearLayout llBottom = ViewBindings.findChildViewById(rootView, id);
      if (llBottom == null) {
        break missingId;
      }

      id = R.id.ll_time;
      LinearLayout llTime = ViewBindings.findChildViewById(rootView, id);
      if (llTime == null) {
        break missingId;
      }

      id = R.id.ll_top;
      LinearLayout llTop = ViewBindings.findChildViewById(rootView, id);
      if (llTop == null) {
        break missingId;
      }

      id = R.id.number_boxes_input;
      CustomNumberInputView numberBoxesInput = ViewBindings.findChildViewById(rootView, id);
      if (numberBoxesInput == null) {
        break missingId;
      }

      id = R.id.player_view;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.rl_audio;
      CustomAudioView rlAudio = ViewBindings.findChildViewById(rootView, id);
      if (rlAudio == null) {
        break missingId;
      }

      // The root fills this field with no search and no null check. The cast throws
      // ClassCastException if the root is not a RelativeLayout, and that error can only appear
      // after the 21 lookups above have succeeded.
      RelativeLayout rlContainer = (RelativeLayout) rootView;

      id = R.id.rl_media_image;
      RelativeLayout rlMediaImage = ViewBindings.findChildViewById(rootView, id);
      if (rlMediaImage == null) {
        break missingId;
      }

      id = R.id.rl_youtube_player_view_parent;
      RelativeLayout rlYoutubePlayerViewParent = ViewBindings.findChildViewById(rootView, id);
      if (rlYoutubePlayerViewParent == null) {
        break missingId;
      }

      id = R.id.rv_answers;
      RecyclerView rvAnswers = ViewBindings.findChildViewById(rootView, id);
      if (rvAnswers == null) {
        break missingId;
      }

      id = R.id.scrollview;
      ScrollView scrollview = ViewBindings.findChildViewById(rootView, id);
      if (scrollview == null) {
        break missingId;
      }

      id = R.id.spinner_loading;
      CustomSpinnerView spinnerLoading = ViewBindings.findChildViewById(rootView, id);
      if (spinnerLoading == null) {
        break missingId;
      }

      id = R.id.spinner_media_image;
      CustomSpinnerView spinnerMediaImage = ViewBindings.findChildViewById(rootView, id);
      if (spinnerMediaImage == null) {
        break missingId;
      }

      id = R.id.text_boxes_input;
      CustomTextInputView textBoxesInput = ViewBindings.findChildViewById(rootView, id);
      if (textBoxesInput == null) {
        break missingId;
      }

      id = R.id.tv_3d;
      CustomTextView tv3d = ViewBindings.findChildViewById(rootView, id);
      if (tv3d == null) {
        break missingId;
      }

      id = R.id.tv_clue;
      CustomTextView tvClue = ViewBindings.findChildViewById(rootView, id);
      if (tvClue == null) {
        break missingId;
      }

      id = R.id.tv_correct_answer;
      CustomTextView tvCorrectAnswer = ViewBindings.findChildViewById(rootView, id);
      if (tvCorrectAnswer == null) {
        break missingId;
      }

      id = R.id.tv_error;
      CustomTextView tvError = ViewBindings.findChildViewById(rootView, id);
      if (tvError == null) {
        break missingId;
      }

      id = R.id.tv_points;
      CustomTextView tvPoints = ViewBindings.findChildViewById(rootView, id);
      if (tvPoints == null) {
        break missingId;
      }

      id = R.id.tv_send_answer_count_title;
      CustomTextView tvSendAnswerCountTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSendAnswerCountTitle == null) {
        break missingId;
      }

      id = R.id.tv_time;
      CustomTextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.webview_question;
      CustomWebView webviewQuestion = ViewBindings.findChildViewById(rootView, id);
      if (webviewQuestion == null) {
        break missingId;
      }

      // This is the final lookup. Once it succeeds, all 37 searched views are known to be
      // non-null.
      id = R.id.youtube_player_view;
      YouTubePlayerView youtubePlayerView = ViewBindings.findChildViewById(rootView, id);
      if (youtubePlayerView == null) {
        break missingId;
      }

      // The root is cast again for the rootView field, and it is the same object already held by
      // rlContainer.
      return new FragmentQuestionsBinding((RelativeLayout) rootView, btnCameraTakeAnother, btnClose,
          btnFailure, btnOk, btnSkip, btnUseHints, clMain, etPassword, etSendAnswerCount, etText,
          fabMediaImage, fabSuperpower, iv3d, ivBg, ivMediaImage, llBottom, llTime, llTop,
          numberBoxesInput, playerView, rlAudio, rlContainer, rlMediaImage,
          rlYoutubePlayerViewParent, rvAnswers, scrollview, spinnerLoading, spinnerMediaImage,
          textBoxesInput, tv3d, tvClue, tvCorrectAnswer, tvError, tvPoints, tvSendAnswerCountTitle,
          tvTime, webviewQuestion, youtubePlayerView);
    }
    // getResourceName turns the numeric ID into package:type/entry form. For example, if
    // btn_camera_take_another is found but btn_close is not, the name ends in id/btn_close, so the
    // message names the layout ID instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    // No binding is returned in this case. The caller sees the layout mismatch as a
    // NullPointerException carrying that resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
