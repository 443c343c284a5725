/*
 * Holds typed references to the views of the activity_main_navigation_drawer layout. bind searches
 * the root for each required child by id, in field order. Two of them, appbar and chat_preview,
 * are taken as plain views and wrapped by their own binding classes, so callers reach their inner
 * views through nested binding fields. clMain is the root itself rather than a searched child.
 * inflate builds the layout and hands its root to bind. Any missing view ends bind with a
 * NullPointerException naming the id that failed, which may be an id from a nested layout.
 */
package ee.calvitix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.navigation.NavigationView;

import ee.calvitix.R;
import ee.calvitix.v2.customview.CustomConnectionView;
import ee.calvitix.v2.customview.CustomFabBoarderView;
import ee.calvitix.v2.customview.CustomGameInfoView;
import ee.calvitix.v2.customview.CustomGameOverView;
import ee.calvitix.v2.customview.CustomMainButtonView;
import ee.calvitix.v2.customview.CustomNavigationView;
import ee.calvitix.v2.customview.CustomPlayersReadyView;
import ee.calvitix.v2.customview.CustomSpinnerView;
import ee.calvitix.v2.customview.CustomTestingInfoView;

public final class ActivityMainNavigationDrawerBinding implements ViewBinding {
  /**
   * Same object as clMain; getRoot returns it, and a non-CoordinatorLayout root makes bind fail
   * with ClassCastException.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Nested binding over the child with id appbar; its fields reach the toolbar, timer and chat
   * views placed under that child.
   */
  @NonNull
  public final AppBarMainNavigationDrawerBinding appbar;

  @NonNull
  public final CustomMainButtonView btnStart;

  /**
   * Nested binding made by ChatViewBinding.bind from the child with id chat_preview.
   */
  @NonNull
  public final ChatViewBinding chatPreview;

  /**
   * Not searched for: bind casts the root, so this is the same object getRoot returns.
   */
  @NonNull
  public final CoordinatorLayout clMain;

  @NonNull
  public final CustomNavigationView customNavView;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final CustomFabBoarderView fabScanner;

  @NonNull
  public final CustomFabBoarderView fabTags;

  @NonNull
  public final FrameLayout fragmentContainerBottom;

  @NonNull
  public final FrameLayout fragmentContainerChat;

  @NonNull
  public final FrameLayout fragmentContainerTop;

  @NonNull
  public final CustomGameInfoView gameInfoView;

  @NonNull
  public final CustomGameOverView gameOverView;

  @NonNull
  public final NavigationView navView;

  @NonNull
  public final RelativeLayout rlChatPreview;

  @NonNull
  public final RecyclerView rvHorizontalButtons;

  @NonNull
  public final CustomSpinnerView spinnerLoading;

  @NonNull
  public final CustomConnectionView viewConnection;

  @NonNull
  public final CustomPlayersReadyView viewPlayersReady;

  @NonNull
  public final CustomTestingInfoView viewTestingInfo;

  /**
   * Private so only bind creates instances, after every lookup and both nested binds have
   * succeeded.
   */
  private ActivityMainNavigationDrawerBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarMainNavigationDrawerBinding appbar, @NonNull CustomMainButtonView btnStart,
      @NonNull ChatViewBinding chatPreview, @NonNull CoordinatorLayout clMain,
      @NonNull CustomNavigationView customNavView, @NonNull DrawerLayout drawerLayout,
      @NonNull CustomFabBoarderView fabScanner, @NonNull CustomFabBoarderView fabTags,
      @NonNull FrameLayout fragmentContainerBottom, @NonNull FrameLayout fragmentContainerChat,
      @NonNull FrameLayout fragmentContainerTop, @NonNull CustomGameInfoView gameInfoView,
      @NonNull CustomGameOverView gameOverView, @NonNull NavigationView navView,
      @NonNull RelativeLayout rlChatPreview, @NonNull RecyclerView rvHorizontalButtons,
      @NonNull CustomSpinnerView spinnerLoading, @NonNull CustomConnectionView viewConnection,
      @NonNull CustomPlayersReadyView viewPlayersReady,
      @NonNull CustomTestingInfoView viewTestingInfo) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.btnStart = btnStart;
    this.chatPreview = chatPreview;
    this.clMain = clMain;
    this.customNavView = customNavView;
    this.drawerLayout = drawerLayout;
    this.fabScanner = fabScanner;
    this.fabTags = fabTags;
    this.fragmentContainerBottom = fragmentContainerBottom;
    this.fragmentContainerChat = fragmentContainerChat;
    this.fragmentContainerTop = fragmentContainerTop;
    this.gameInfoView = gameInfoView;
    this.gameOverView = gameOverView;
    this.navView = navView;
    this.rlChatPreview = rlChatPreview;
    this.rvHorizontalButtons = rvHorizontalButtons;
    this.spinnerLoading = spinnerLoading;
    this.viewConnection = viewConnection;
    this.viewPlayersReady = viewPlayersReady;
    this.viewTestingInfo = viewTestingInfo;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainNavigationDrawerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes have no parent to build layout params from.
    return inflate(inflater, null, false);
  }

  /**
   * The parent goes to the inflater only for layout params, with attach false so the new root
   * comes back instead of the parent. addView then attaches it, so a true attachToParent needs a
   * non-null parent.
   */
  @NonNull
  public static ActivityMainNavigationDrawerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_main_navigation_drawer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each step stores the id before the lookup, so a break leaves id on the view that was not
   * found. Order decides which view is reported: if both fab_tags and nav_view are absent, the
   * loop breaks at fab_tags and only that id appears in the message.
   */
  @NonNull
  public static ActivityMainNavigationDrawerBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out and report its resource name.
    int id;
    missingId: {
      id = R.id.appbar;
      View appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }
      // Bound right after its lookup and before btn_start is checked. A child missing inside the
      // app bar makes AppBarMainNavigationDrawerBinding.bind throw with that inner id, so the
      // message names a view of the app bar layout, and the remaining lookups here never run.
      AppBarMainNavigationDrawerBinding binding_appbar = AppBarMainNavigationDrawerBinding.bind(appbar);

      id = R.id.btn_start;
      CustomMainButtonView btnStart = ViewBindings.findChildViewById(rootView, id);
      if (btnStart == null) {
        break missingId;
      }

      id = R.id.chat_preview;
      View chatPreview = ViewBindings.findChildViewById(rootView, id);
      if (chatPreview == null) {
        break missingId;
      }
      // Like the app bar, any exception from ChatViewBinding.bind leaves this method at this step,
      // before custom_nav_view and later children are checked.
      ChatViewBinding binding_chatPreview = ChatViewBinding.bind(chatPreview);

      // No lookup and no change to id: the root is cast directly, so a root that is not a
      // CoordinatorLayout fails here with ClassCastException rather than the missing-view message.
      CoordinatorLayout clMain = (CoordinatorLayout) rootView;

      id = R.id.custom_nav_view;
      CustomNavigationView customNavView = ViewBindings.findChildViewById(rootView, id);
      if (customNavView == null) {
        break missingId;
      }

      id = R.id.drawer_layout;
      DrawerLayout drawerLayout = ViewBindings.findChildViewById(rootView, id);
      if (drawerLayout == null) {
        break missingId;
      }

      id = R.id.fab_scanner;
      CustomFabBoarderView fabScanner = ViewBindings.findChildViewById(rootView, id);
      if (fabScanner == null) {
        break missingId;
      }

      id = R.id.fab_tags;
      CustomFabBoarderView fabTags = ViewBindings.findChildViewById(rootView, id);
      if (fabTags == null) {
        break missingId;
      }

      id = R.id.fragment_container_bottom;
      FrameLayout fragmentContainerBottom = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainerBottom == null) {
        break missingId;
      }

      id = R.id.fragment_container_chat;
      FrameLayout fragmentContainerChat = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainerChat == null) {
        break missingId;
      }

      id = R.id.fragment_container_top;
      FrameLayout fragmentContainerTop = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainerTop == null) {
        break missingId;
      }

      id = R.id.game_info_view;
      CustomGameInfoView gameInfoView = ViewBindings.findChildViewById(rootView, id);
      if (gameInfoView == null) {
        break missingId;
      }

      id = R.id.game_over_view;
      CustomGameOverView gameOverView = ViewBindings.findChildViewById(rootView, id);
      if (gameOverView == null) {
        break missingId;
      }

      id = R.id.nav_view;
      NavigationView navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      id = R.id.rl_chat_preview;
      RelativeLayout rlChatPreview = ViewBindings.findChildViewById(rootView, id);
      if (rlChatPreview == null) {
        break missingId;
      }

      id = R.id.rv_horizontal_buttons;
      RecyclerView rvHorizontalButtons = ViewBindings.findChildViewById(rootView, id);
      if (rvHorizontalButtons == null) {
        break missingId;
      }

      // R.id.spinner_loading is the same id the login binding uses, but the search runs only under
      // this root, so it finds this layout's spinner.
      id = R.id.spinner_loading;
      CustomSpinnerView spinnerLoading = ViewBindings.findChildViewById(rootView, id);
      if (spinnerLoading == null) {
        break missingId;
      }

      id = R.id.view_connection;
      CustomConnectionView viewConnection = ViewBindings.findChildViewById(rootView, id);
      if (viewConnection == null) {
        break missingId;
      }

      id = R.id.view_players_ready;
      CustomPlayersReadyView viewPlayersReady = ViewBindings.findChildViewById(rootView, id);
      if (viewPlayersReady == null) {
        break missingId;
      }

      id = R.id.view_testing_info;
      CustomTestingInfoView viewTestingInfo = ViewBindings.findChildViewById(rootView, id);
      if (viewTestingInfo == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as clMain, so both fields refer to one
      // view.
      return new ActivityMainNavigationDrawerBinding((CoordinatorLayout) rootView, binding_appbar,
          btnStart, binding_chatPreview, clMain, customNavView, drawerLayout, fabScanner, fabTags,
          fragmentContainerBottom, fragmentContainerChat, fragmentContainerTop, gameInfoView,
          gameOverView, navView, rlChatPreview, rvHorizontalButtons, spinnerLoading, viewConnection,
          viewPlayersReady, viewTestingInfo);
    }
    // Reached only through a break; getResourceName turns the failed id into its
    // package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
