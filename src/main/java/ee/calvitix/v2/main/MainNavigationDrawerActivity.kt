/*
 * Runs the in-game screen: a drawer activity that turns LiveData from six view models into view
 * visibility, dialogs and fragment transactions. The bottom game views (map, quiz and numbered
 * playgrounds) are added once by setGameViews. After that they are only shown or hidden, driven by
 * later GameFragment lists and by clicks in a horizontal button row. Overlay screens go into the
 * top or chat container through addFragment and closeFragment, keyed by FragmentTag names. The
 * listener methods overridden here are the entry points other components call, and the chat view
 * model gets this activity as its listener. Permissions are checked again on every resume, and
 * regaining them asks the main view model for an app restart.
 */
package ee.calvitix.v2.main

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.manager.SupportRequestManagerFragment
import ee.calvitix.R
import ee.calvitix.databinding.ActivityMainNavigationDrawerBinding
import ee.calvitix.v2.answerresult.AnswerResultFragment
import ee.calvitix.v2.base.BaseActivity
import ee.calvitix.v2.base.BaseViewModel
import ee.calvitix.v2.chat.ChatActivity
import ee.calvitix.v2.chat.ChatFragment
import ee.calvitix.v2.customview.CustomConnectionView
import ee.calvitix.v2.customview.CustomNavigationView
import ee.calvitix.v2.customview.CustomTextButtonView
import ee.calvitix.v2.customview.CustomTextView
import ee.calvitix.v2.dialog.MessageDialogFragment
import ee.calvitix.v2.extension.closeKeyboard
import ee.calvitix.v2.extension.gone
import ee.calvitix.v2.extension.hide
import ee.calvitix.v2.extension.remove
import ee.calvitix.v2.extension.setRapidClicksListener
import ee.calvitix.v2.extension.setSafeOnClickListener
import ee.calvitix.v2.extension.show
import ee.calvitix.v2.extension.showIf
import ee.calvitix.v2.extension.getTranslationText
import ee.calvitix.v2.extension.visible
import ee.calvitix.v2.helpers.Event
import ee.calvitix.v2.main.adapter.GameFragment
import ee.calvitix.v2.main.adapter.GameFragmentButtonsAdapter
import ee.calvitix.v2.map.MapFragment
import ee.calvitix.v2.model.`object`.MessagePreview
import ee.calvitix.v2.playground.PlaygroundFragment
import ee.calvitix.v2.question.QuestionFragment
import ee.calvitix.v2.quiz.QuizFragment
import ee.calvitix.v2.register.player.join.PlayerJoinTeamFragment
import ee.calvitix.v2.register.player.name.PlayerNameFragment
import ee.calvitix.v2.register.player.select.PlayerSelectJoinCreateTeamFragment
import ee.calvitix.v2.register.player.start.PlayerStartTeamFragment
import ee.calvitix.v2.register.player.yourteam.PlayerYourTeamFragment
import ee.calvitix.v2.register.team.choose.TeamChooseFragment
import ee.calvitix.v2.register.team.name.TeamNameFragment
import ee.calvitix.v2.scan.ScanFragment
import ee.calvitix.v2.score.ScoreFragment
import ee.calvitix.v2.tags.TagsFragment
import ee.calvitix.v2.testsettings.TestSettingsFragment
import ee.calvitix.v2.utils.AppUtil
import ee.calvitix.v2.utils.BackgroundAudioUtil
import ee.calvitix.v2.utils.GoogleRateAppUtil
import ee.calvitix.v2.utils.InjectorUtils
import ee.calvitix.v2.utils.LocationUtil
import ee.calvitix.v2.utils.NetworkConnectionUtil
import ee.calvitix.v2.utils.PermissionsUtil
import ee.calvitix.v2.utils.SharedPrefTestSettings
import ee.calvitix.v2.utils.UiUtil
import ee.calvitix.v2.utils.WebViewUtil
import ee.calvitix.v2.webview.WebViewFragment

class MainNavigationDrawerActivity : BaseActivity<ActivityMainNavigationDrawerBinding>(), MainNavigationDrawerActivityListener {

    /**
     * Each view model is created lazily on first access, through an InjectorUtils factory given
     * the application context. ViewModelProviders scopes it to this activity, so it outlives
     * configuration changes. The first accesses happen in onCreate and in the forever-observer
     * setup.
     */
    private val mainNavigationDrawerViewModel: MainNavigationDrawerViewModel
            by lazy { ViewModelProviders.of(this, InjectorUtils.provideMainNavigationDrawerViewModelFactory(applicationContext)).get(MainNavigationDrawerViewModel::class.java) }
    private val mainNavigationDrawerChatViewModel: MainNavigationDrawerChatViewModel
            by lazy { ViewModelProviders.of(this, InjectorUtils.provideMainNavigationDrawerChatViewModelFactory(applicationContext)).get(MainNavigationDrawerChatViewModel::class.java) }
    private val mainNavigationDrawerBeaconViewModel: MainNavigationDrawerBeaconViewModel
            by lazy { ViewModelProviders.of(this, InjectorUtils.provideMainNavigationDrawerBeaconModelFactory(applicationContext)).get(MainNavigationDrawerBeaconViewModel::class.java) }
    private val mainNavigationDrawerSinglePlayerViewModel: MainNavigationDrawerSinglePlayerViewModel
            by lazy { ViewModelProviders.of(this, InjectorUtils.provideMainNavigationDrawerSinglePlayerModelFactory(applicationContext)).get(MainNavigationDrawerSinglePlayerViewModel::class.java) }
    private val mainNavigationDrawerOpenTaskMessageViewModel: MainNavigationDrawerOpenTaskMessageViewModel
            by lazy { ViewModelProviders.of(this, InjectorUtils.provideMainNavigationDrawerOpenTaskMessageViewModelFactory(applicationContext)).get(MainNavigationDrawerOpenTaskMessageViewModel::class.java) }
    private val mainNavigationDrawerRateAppViewModel: MainNavigationDrawerRateAppViewModel
            by lazy { ViewModelProviders.of(this, InjectorUtils.provideMainNavigationDrawerRateAppViewModelFactory(applicationContext)).get(MainNavigationDrawerRateAppViewModel::class.java) }

    /**
     * Created in initGameFragmentsButtonAdapter. setGameViews does nothing while this is null,
     * which is why onCreate creates it before subscribeUi starts delivering gameTypeButtons.
     */
    private var gameFragmentsButtonAdapter: GameFragmentButtonsAdapter? = null

    /**
     * Set by the first non-empty game list that arrives while the game is not finished; that pass
     * adds the map, quiz and playground fragments. Every later list only shows or hides fragments
     * already present. It is never reset within this instance, so only a new instance, such as the
     * one restartApp starts, repeats the first pass.
     */
    private var gameFragmentsInitialized = false

    /**
     * The enum names are used verbatim as fragment manager tags. findFragmentByTag, closeFragment
     * and the button handler's comparison with GameFragment tags all depend on them, so renaming a
     * constant stops existing fragments from being found. Map, quiz and playground go into the
     * bottom container and chat into the chat container; all others go into the top container.
     * Playground tags get the playground number appended.
     */
    enum class FragmentTag {
        MAP_FRAGMENT,
        QUIZ_FRAGMENT,
        QUESTION_FRAGMENT,
        ANSWER_RESULT_FRAGMENT,
        SCORE_FRAGMENT,
        CHAT_FRAGMENT,
        WEBVIEW_FRAGMENT,
        SCAN_FRAGMENT,
        TAGS_FRAGMENT,
        TEAM_NAME_FRAGMENT,
        TEAM_CHOOSE_FRAGMENT,
        PLAYER_NAME_FRAGMENT,
        PLAYER_JOIN_CREATE_TEAM_FRAGMENT,
        PLAYER_JOIN_TEAM_FRAGMENT,
        PLAYER_START_TEAM_FRAGMENT,
        PLAYER_YOUR_TEAM_FRAGMENT,
        PLAYGROUND_FRAGMENT,
        TEST_SETTINGS_FRAGMENT
    }

    /**
     * Order matters here. The toolbar becomes the support action bar before the drawer toggle is
     * built on it, and the button adapter exists before subscribeUi, so the first gameTypeButtons
     * value is not lost. Test mode starts from the stored flag, and the logo listener can switch
     * it on later.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSupportActionBar(binding.appbar.toolbar)
        initGameFragmentsButtonAdapter()
        initNavigationDrawer()
        initButtons()
        subscribeUi()
        BackgroundAudioUtil.loadNewMsgSound(this)
        mainNavigationDrawerChatViewModel.setChatViewListener(this)
        setLogoRapidClicksListener()
        initTestMode(SharedPrefTestSettings.testModeEnabled)
    }

    /**
     * Permissions are checked again each time the activity returns to the foreground. This covers
     * the user coming back from the system app settings opened by showPermissionsRequireDialog.
     */
    override fun onResume() {
        super.onResume()
        checkPermissions()
    }

    /**
     * The listener set in onCreate is cleared before the base class tears down, so the chat view
     * model no longer calls into this destroyed activity.
     */
    override fun onDestroy() {
        mainNavigationDrawerChatViewModel.setChatViewListener(null)
        super.onDestroy()
    }

    private fun initButtons() {
        // The start button only reports readiness in games with several players per team; in other
        // games the click has no effect here.
        binding.btnStart.setSafeOnClickListener {
            if (mainNavigationDrawerViewModel.multiplePlayersPerTeam) {
                mainNavigationDrawerSinglePlayerViewModel.onReadyBtnClicked()
            }
        }
        // The main button reports readiness only for not-exit, ready and not-started, e.g. (false,
        // true, false). Any other combination, such as (false, true, true) once the game runs,
        // only closes the info view, which closes in every case.
        binding.gameInfoView.setMainBtnClickListener { isExit, isReady, isStarted ->
            if (!isExit && isReady && !isStarted) mainNavigationDrawerSinglePlayerViewModel.onReadyBtnClicked()
            hideGameInfoView()
        }
        binding.gameInfoView.setCancelBtnClickListener { hideGameInfoView() }
        binding.appbar.rlChat.setOnClickListener { openChat() }
        binding.rlChatPreview.setOnClickListener { onPreviewClicked() }
        // Closing the game-over view tells the view model about the meeting point first. It then
        // adds or reuses the map fragment and forces it visible with hide = false.
        binding.gameOverView.addOnCloseClickListener {
            mainNavigationDrawerViewModel.onGoToMeetingPointClicked()
            binding.gameOverView.gone()
            addMapFragment(hide = false)
        }
        binding.fabScanner.setIcon(android.R.drawable.ic_menu_camera)
        binding.fabTags.setIcon(android.R.drawable.ic_menu_agenda)
        // innerFab is nullable, so no listener is set when it is absent. The scanner is posted 300
        // ms later on this thread's Handler, the same delay the drawer's scan item uses. The false
        // argument means the camera permission is still checked.
        binding.fabScanner.innerFab?.setSafeOnClickListener {
            Handler().postDelayed({ showScanFragment(false) }, 300)
        }
        binding.fabTags.innerFab?.setSafeOnClickListener {
            addTagsFragment()
        }
    }

    /**
     * Registered with observeForever for two view models, so it fires even while the activity is
     * stopped. getContentIfNotHandled lets each event open the question fragment once. The Boolean
     * content itself is not read.
     */
    private val questionViewObserver = Observer<Event<Boolean>> { event ->
        event.getContentIfNotHandled()?.apply {
            addQuestionsFragment()
        }
    }

    /**
     * This is the phone path for chat: it notifies the chat view model, then starts ChatActivity
     * as a separate screen.
     */
    private fun startChatViewView() {
        mainNavigationDrawerChatViewModel.onShowChatClicked()
        startActivity(Intent(this, ChatActivity::class.java))
    }

    /**
     * Observers registered here follow this activity's lifecycle, so they get values only while it
     * is started. Event-wrapped streams are read through getContentIfNotHandled, so a value
     * redelivered to a re-created activity, e.g. after rotation, does not repeat its action. Plain
     * values such as visibility flags are simply applied again.
     */
    override fun subscribeUi() {
        super.subscribeUi()
        subscribeTestingItems()
        subscribeNavViewItems()
        mainNavigationDrawerViewModel.gameTypeButtons.observe(this) { setGameViews(it) }
        mainNavigationDrawerViewModel.closeQuestionView.observe(this) { event ->
            event.getContentIfNotHandled()?.apply {
                closeQuestionsFragment()
            }
        }
        // A true event finishes this instance and starts a fresh MainNavigationDrawerActivity,
        // which begins with gameFragmentsInitialized false again; false is ignored.
        mainNavigationDrawerViewModel.restartApp.observe(this) { event ->
            event.getContentIfNotHandled()?.apply {
                if (this) {
                    finish()
                    startActivity(Intent(this@MainNavigationDrawerActivity, MainNavigationDrawerActivity::class.java))
                }
            }
        }
        // A true event adds a chat fragment to the chat container. On tablets, openChat and
        // onPreviewClicked then only change that container's visibility.
        mainNavigationDrawerViewModel.addChatView.observe(this) { event ->
            event.getContentIfNotHandled()?.apply {
                if (this) {
                    addFragment(FragmentTag.CHAT_FRAGMENT)
                }
            }
        }
        // Null or blank values are skipped, so the last logo stays until a non-blank value
        // arrives. The info title and content observers below treat their values the same way.
        mainNavigationDrawerViewModel.showLogoUrl.observe(this) {
            if (!it.isNullOrBlank()) setLogo(it)
        }
        mainNavigationDrawerViewModel.showGameInfoTitle.observe(this) {
            if (!it.isNullOrBlank()) binding.gameInfoView.setTitle(it)
        }
        mainNavigationDrawerViewModel.showGameInfoContent.observe(this) {
            if (!it.isNullOrBlank()) binding.gameInfoView.setContent(it)
        }
        mainNavigationDrawerViewModel.showCancelBtnInfoView.observe(this) { binding.gameInfoView.showCancelBtn(it) }
        // The pair holds the timer text and a hide flag. ("12:30", false) shows 12:30, while
        // ("12:30", true) updates the text but hides the view through showIf. Null or blank text
        // removes the view with gone, whatever the flag says.
        mainNavigationDrawerViewModel.gameUiTimer.observe(this) {
            if (it?.first.isNullOrBlank()) binding.appbar.tvTimer.gone() else {
                binding.appbar.tvTimer.showIf(!(it?.second ?: false))
                binding.appbar.tvTimer.text = it?.first
            }
        }
        mainNavigationDrawerViewModel.gameStarted.observe(this) {
        }
        // The pair gives the button label and whether the drawer shows its start item. A null pair
        // hides both, because it yields a blank label and a false flag.
        mainNavigationDrawerViewModel.startReadyGameBtn.observe(this) {
            binding.btnStart.showIf(!it?.first.isNullOrBlank())
            binding.btnStart.setTranslationText(it?.first)
            binding.customNavView.showStartNavItem(it != null && it.second)
        }
        // Any non-null state shows the info view's main button and becomes its state. Null hides
        // the button and is passed on as the state too.
        mainNavigationDrawerViewModel.startReadyGameBtnInfoView.observe(this) {
            binding.gameInfoView.showMainBtn(it != null)
            binding.gameInfoView.setBtnState(it)
        }
        // Only an explicit true opens the game-over screen; false and null leave it as it is.
        mainNavigationDrawerViewModel.showGameFinishedView.observe(this) { if (it == true) gameIsFinished() }
        // A null reason or outro leaves the game-over view's current text unchanged.
        mainNavigationDrawerViewModel.gameFinishedReason.observe(this) { it?.let { reason -> binding.gameOverView.setReason(reason) } }
        mainNavigationDrawerViewModel.outro.observe(this) { it?.let { outro -> binding.gameOverView.setOutro(outro) } }
        mainNavigationDrawerViewModel.closeKeyboard.observe(this) { event ->
            event.getContentIfNotHandled()?.apply {
                binding.clMain.closeKeyboard()
            }
        }
        mainNavigationDrawerViewModel.openedTask.observe(this) {
        }
        mainNavigationDrawerViewModel.odometer.observe(this) {
        }
        // A non-null value shows the inactivity dialog with that content, and null dismisses it.
        mainNavigationDrawerViewModel.showInactiveView.observe(this) {
            if (it != null) showInactiveDialog(it) else dismissInactiveDialog()
        }
        mainNavigationDrawerViewModel.showResultView.observe(this) { event ->
            event.getContentIfNotHandled()?.apply {
                WebViewUtil.openResultsWebView(this, this@MainNavigationDrawerActivity)
            }
        }
        mainNavigationDrawerViewModel.showTestTitle.observe(this) {
            if (it) binding.appbar.tvTest.visible() else binding.appbar.tvTest.gone()
        }
        // The pair's two values go to showMeetingPointDialog in order. The event guard keeps the
        // dialog from reopening when the value is redelivered.
        mainNavigationDrawerViewModel.showMeetingPointDialog.observe(this) { event ->
            event.getContentIfNotHandled()?.apply {
                showMeetingPointDialog(first, second)
            }
        }
        mainNavigationDrawerViewModel.showMeetingPoint.observe(this) { binding.gameOverView.showMeetingPointBtn(it) }
        mainNavigationDrawerViewModel.showGameInfoViewModel.observe(this) { if (it) showGameInfoView() }
        // True adds the team-name screen and false closes it; each event acts once.
        mainNavigationDrawerViewModel.showEnterTeamName.observe(this) { event ->
            event.getContentIfNotHandled()?.apply {
                if (this) addTeamNameFragment() else closeTeamNameFragment()
            }
        }
        // This stream is a plain Boolean. Each true value delivered calls addPlayerNameFragment,
        // and false has no effect here.
        mainNavigationDrawerViewModel.showEnterPlayerName.observe(this) { if (it) addPlayerNameFragment() }
        // Syncing and lost player connection share viewConnection. Each observer sets the
        // visibility and then its own type, so the type shown comes from whichever stream emitted
        // last, even if that emission hid the view.
        mainNavigationDrawerViewModel.showSyncing.observe(this) {
            binding.viewConnection.showIf(it)
            binding.viewConnection.setType(CustomConnectionView.ERROR.SYNCING)
        }
        // The sound played here was loaded in onCreate through loadNewMsgSound.
        mainNavigationDrawerChatViewModel.playNewMsgSound.observe(this) { event ->
            event.getContentIfNotHandled()?.apply {
                BackgroundAudioUtil.playNewMsgSound()
            }
        }
        mainNavigationDrawerChatViewModel.newMsgIconVisibility.observe(this) {
            if (it) binding.appbar.cvNewMsg.visible() else binding.appbar.cvNewMsg.gone()
        }
        mainNavigationDrawerChatViewModel.newMsgPreview.observe(this) { newMsgPreview(it) }
        // Only an explicit true shows the toolbar chat icon. The same stream also drives the
        // drawer's chat item in subscribeNavViewItems.
        mainNavigationDrawerChatViewModel.showChatIcon.observe(this) { if (it == true) binding.appbar.rlChat.visible() else binding.appbar.rlChat.gone() }
        // Unlike the two forever-observed question streams, the beacon stream follows the
        // activity's lifecycle, so its events wait until the activity is started. All three go
        // through addQuestionsFragment and its connection and sync checks.
        mainNavigationDrawerBeaconViewModel.showQuestionView.observe(this) { event ->
            event.getContentIfNotHandled()?.apply {
                addQuestionsFragment()
            }
        }
        // A true event starts the timer's blinking animation and false cancels it.
        mainNavigationDrawerViewModel.timerBlinking.observe(this) { event ->
            event.getContentIfNotHandled()?.let { blinking ->
                binding.appbar.tvTimer.apply {
                    if (blinking) startBlinkingAnimation() else cancelBlinkingAnimation()
                }
            }
        }
        mainNavigationDrawerSinglePlayerViewModel.showPlayersReadyView.observe(this) { binding.viewPlayersReady.showIf(it) }
        // Null player lists are skipped, so the ready view keeps the last list it loaded.
        mainNavigationDrawerSinglePlayerViewModel.players.observe(this) { players -> players?.let { binding.viewPlayersReady.loadPlayers(it) } }
        mainNavigationDrawerSinglePlayerViewModel.timeLeftBeforeGameStarts.observe(this) { binding.viewPlayersReady.timeLeft(it) }
        mainNavigationDrawerSinglePlayerViewModel.showPlayerConnectionLost.observe(this) {
            binding.viewConnection.showIf(it)
            binding.viewConnection.setType(CustomConnectionView.ERROR.NO_CONNECTION)
        }
        // Any emitted value opens the rating dialog; the value itself is not read.
        mainNavigationDrawerRateAppViewModel.showRateAppDialog.observe(this) { showRateAppDialog() }
    }

    private fun subscribeNavViewItems() {
        mainNavigationDrawerViewModel.showScore.observe(this) { binding.customNavView.showScoreNavItem(it) }
        // A null team name is shown as an empty string.
        mainNavigationDrawerViewModel.showTeamName.observe(this) { binding.customNavView.showTeamName(it ?: "") }
        mainNavigationDrawerViewModel.showTeamInfo.observe(this) { binding.customNavView.showTeamInfoNavItem(it) }
        mainNavigationDrawerChatViewModel.showChatIcon.observe(this) { binding.customNavView.showChatNavItem(it) }
        mainNavigationDrawerViewModel.updateScore.observe(this) { binding.customNavView.updateScore(it) }
        // Scanner and tags each drive the drawer item and the floating button from one observer,
        // so the two appear and disappear together.
        mainNavigationDrawerViewModel.showScanner.observe(this) {
            binding.customNavView.showScannerNavItem(it)
            binding.fabScanner.showIf(it)
        }
        mainNavigationDrawerViewModel.showTags.observe(this) {
            binding.customNavView.showTagsNavItem(it)
            binding.fabTags.showIf(it)
        }
        mainNavigationDrawerViewModel.showMap.observe(this) { binding.customNavView.showMapNavItem(it) }
        mainNavigationDrawerViewModel.showResults.observe(this) { binding.customNavView.showResultsNavItem(it) }
        mainNavigationDrawerViewModel.showFakeLocation.observe(this) { binding.customNavView.showFakeLocationItem(it) }
        mainNavigationDrawerViewModel.updateQuestionsAnsweredProgress.observe(this) {
            it?.apply { binding.customNavView.updateQuestionAnsweredProgress(this) }
        }
        mainNavigationDrawerViewModel.exit.observe(this) { event ->
            event.getContentIfNotHandled()?.apply { showExitDialog(this) }
        }
    }

    /**
     * These values feed the testing overlay whether or not test mode is on. initTestMode only
     * controls whether viewTestingInfo is visible.
     */
    private fun subscribeTestingItems() {
        mainNavigationDrawerViewModel.userLocation.observe(this) { binding.viewTestingInfo.setLocation(it) }
        LocationUtil.locationAvailability.observe(this) { binding.viewTestingInfo.setLocationAvailability(it) }
        LocationUtil.locationStartStatus.observe(this) { binding.viewTestingInfo.setLocationStartStatus(it) }
        LocationUtil.locationEnabled.observe(this) { binding.viewTestingInfo.setLocationEnabled(it) }
    }

    /**
     * Forever observers ignore the lifecycle. Each one added here must be removed in
     * removeForeverObservers, or the observer, which captures this activity, stays attached to
     * view models that outlive it. The observers are kept as fields so the same instances can be
     * passed to removeObserver.
     */
    override fun setupForeverObservers() {
        super.setupForeverObservers()
        mainNavigationDrawerViewModel.showQuestionView.observeForever(questionViewObserver)
        mainNavigationDrawerOpenTaskMessageViewModel.showQuestionView.observeForever(questionViewObserver)
        mainNavigationDrawerOpenTaskMessageViewModel.showAnswerResultView.observeForever(answerResultViewObserver)
    }

    /**
     * This must mirror setupForeverObservers exactly, because removeObserver matches by instance.
     */
    override fun removeForeverObservers() {
        super.removeForeverObservers()
        mainNavigationDrawerViewModel.showQuestionView.removeObserver(questionViewObserver)
        mainNavigationDrawerOpenTaskMessageViewModel.showQuestionView.removeObserver(questionViewObserver)
        mainNavigationDrawerOpenTaskMessageViewModel.showAnswerResultView.removeObserver(answerResultViewObserver)
    }

    /**
     * A null hide keeps the map's current visibility, true hides it and false shows it; the end of
     * addFragment applies this.
     */
    override fun addMapFragment(hide: Boolean?) {
        addFragment(FragmentTag.MAP_FRAGMENT, hide = hide)
    }

    override fun addQuizFragment(hide: Boolean?) {
        addFragment(FragmentTag.QUIZ_FRAGMENT, hide = hide)
    }

    /**
     * This does nothing, and shows no message, while the view model requires a connection or
     * NetworkConnectionUtil reports syncing. Otherwise a new question fragment is added on top,
     * since addFragment never reuses top-container fragments.
     */
    override fun addQuestionsFragment() {
        if (!mainNavigationDrawerViewModel.connectionRequired) {
            if (!NetworkConnectionUtil.syncing) {
                addFragment(FragmentTag.QUESTION_FRAGMENT)
            }
        }
    }

    override fun closeQuestionsFragment() {
        closeFragment(FragmentTag.QUESTION_FRAGMENT)
    }

    /**
     * This forever observer serves open-task messages. It closes the question overlay before
     * adding the answer result, so the result takes its place in the top container. The Boolean
     * content is not read.
     */
    private val answerResultViewObserver = Observer<Event<Boolean>> { event ->
        event.getContentIfNotHandled()?.apply {
            closeQuestionsFragment()
            addAnswerResultFragment()
        }
    }

    override fun addAnswerResultFragment() {
        addFragment(FragmentTag.ANSWER_RESULT_FRAGMENT)
    }

    override fun closeAnswerResultFragment() {
        closeFragment(FragmentTag.ANSWER_RESULT_FRAGMENT)
    }

    override fun addScoreFragment() {
        addFragment(FragmentTag.SCORE_FRAGMENT)
    }

    override fun closeScoreFragment() {
        closeFragment(FragmentTag.SCORE_FRAGMENT)
    }

    override fun addChatFragment() {
        addFragment(FragmentTag.CHAT_FRAGMENT)
    }

    /**
     * The url goes to WebViewFragment.newInstance; this is the only caller that passes a url to
     * addFragment.
     */
    override fun addWebviewFragment(url: String) {
        addFragment(FragmentTag.WEBVIEW_FRAGMENT, url = url)
    }

    override fun closeWebviewFragment() {
        closeFragment(FragmentTag.WEBVIEW_FRAGMENT)
    }

    /**
     * The same connection and sync checks apply as in addQuestionsFragment, then the camera
     * permission. If the permission is missing and skipCameraPermission is false, only a
     * permission request is made, and onRequestPermissionsResult calls this again. With
     * skipCameraPermission true, the scanner is added even without the permission.
     */
    override fun showScanFragment(skipCameraPermission: Boolean) {
        if (!mainNavigationDrawerViewModel.connectionRequired) {
            if (!NetworkConnectionUtil.syncing) {
                if (!PermissionsUtil.isCameraPermissionGranted(this) && !skipCameraPermission) {
                    PermissionsUtil.requestCameraPermission(this)
                } else {
                    addFragment(FragmentTag.SCAN_FRAGMENT)
                }
            }
        }
    }

    override fun closeScanFragment() {
        closeFragment(FragmentTag.SCAN_FRAGMENT)
    }

    override fun addTagsFragment() {
        addFragment(FragmentTag.TAGS_FRAGMENT)
    }

    override fun closeTagsFragment() {
        closeFragment(FragmentTag.TAGS_FRAGMENT)
    }

    override fun addTeamNameFragment() {
        addFragment(FragmentTag.TEAM_NAME_FRAGMENT)
    }

    override fun closeTeamNameFragment() {
        closeFragment(FragmentTag.TEAM_NAME_FRAGMENT)
    }

    override fun addTeamChooseFragment() {
        addFragment(FragmentTag.TEAM_CHOOSE_FRAGMENT)
    }

    override fun closeTeamChooseFragment() {
        closeFragment(FragmentTag.TEAM_CHOOSE_FRAGMENT)
    }

    override fun addPlayerNameFragment() {
        addFragment(FragmentTag.PLAYER_NAME_FRAGMENT)
    }

    override fun closePlayerNameFragment() {
        closeFragment(FragmentTag.PLAYER_NAME_FRAGMENT)
    }

    override fun addPlayerJoinCreateTeamFragment() {
        addFragment(FragmentTag.PLAYER_JOIN_CREATE_TEAM_FRAGMENT)
    }

    override fun closePlayerJoinCreateTeamFragment() {
        closeFragment(FragmentTag.PLAYER_JOIN_CREATE_TEAM_FRAGMENT)
    }

    override fun addPlayerJoinTeamFragment() {
        addFragment(FragmentTag.PLAYER_JOIN_TEAM_FRAGMENT)
    }

    override fun closePlayerJoinTeamFragment() {
        closeFragment(FragmentTag.PLAYER_JOIN_TEAM_FRAGMENT)
    }

    override fun addPlayerStartTeamFragment() {
        addFragment(FragmentTag.PLAYER_START_TEAM_FRAGMENT)
    }

    override fun closePlayerStartTeamFragment() {
        closeFragment(FragmentTag.PLAYER_START_TEAM_FRAGMENT)
    }

    override fun addPlayerYourTeamFragment() {
        addFragment(FragmentTag.PLAYER_YOUR_TEAM_FRAGMENT)
    }

    override fun closePlayerYourTeamFragment() {
        closeFragment(FragmentTag.PLAYER_YOUR_TEAM_FRAGMENT)
    }

    /**
     * The number becomes the tag suffix, so playground 3 is tagged PLAYGROUND_FRAGMENT3 and each
     * number gets its own fragment.
     */
    override fun addPlaygroundFragment(playgroundNumber: Int, hide: Boolean?) {
        addFragment(FragmentTag.PLAYGROUND_FRAGMENT, playgroundNumber.toString(), hide = hide)
    }

    override fun addTestSettingsFragment() {
        addFragment(FragmentTag.TEST_SETTINGS_FRAGMENT)
    }

    override fun closeTestSettingsFragment() {
        closeFragment(FragmentTag.TEST_SETTINGS_FRAGMENT)
    }

    /**
     * The request is forwarded to the main view model. checkPermissions makes the same call once
     * permissions become granted.
     */
    override fun appRestartNeeded() {
        mainNavigationDrawerViewModel.appRestartNeeded()
    }

    /**
     * Shows the game-over view and removes every fragment except questions, answer results, chat,
     * message dialogs and Glide's fragment. Open overlays such as scanner, score or tags are
     * dropped, and so are the bottom game views. setGameViews also removes map, quiz and
     * playground fragments when it sees the finished flag.
     */
    private fun gameIsFinished() {
        binding.gameOverView.visible()
        supportFragmentManager.fragments.forEach { fragment ->
            when (fragment) {
                is QuestionFragment -> {/*no-op*/}
                is AnswerResultFragment -> {/*no-op*/}
                is ChatFragment -> {/*no-op*/}
                is MessageDialogFragment -> {/*no-op*/}
                is SupportRequestManagerFragment -> {/*no-op*/} //Glide request manager fragment
                else -> supportFragmentManager.remove(fragment)
            }
        }
    }

    /**
     * Adds the screen for tag. Map, quiz and playground fragments are looked up by tag and reused,
     * and they are added to the back stack only when not yet added. Every other tag creates a
     * fresh instance on each call and commits without the back stack. For PLAYGROUND_FRAGMENT,
     * tagSuffix must hold a number, because it goes through toInt.
     */
    private fun addFragment(
        tag: FragmentTag,
        tagSuffix: String = "",
        url: String? = null,
        hide: Boolean? = null
    ) {
        // Kinds in this list survive. ScanFragment, ScoreFragment, TestSettingsFragment and any
        // other unlisted fragment are removed before the transaction below, including before a new
        // one of the same kind is added.
        supportFragmentManager.fragments.forEach { fragment ->
            when (fragment) {
                is MapFragment -> {/*no-op*/}
                is QuizFragment -> {/*no-op*/}
                is QuestionFragment -> {/*no-op*/}
                is AnswerResultFragment -> {/*no-op*/}
                is ChatFragment -> {/*no-op*/}
                is WebViewFragment -> {/*no-op*/}
                is MessageDialogFragment -> {/*no-op*/}
                is TeamNameFragment -> {/*no-op*/}
                is TeamChooseFragment -> {/*no-op*/}
                is PlayerJoinTeamFragment -> {/*no-op*/}
                is PlayerNameFragment -> {/*no-op*/}
                is PlayerSelectJoinCreateTeamFragment -> {/*no-op*/}
                is PlayerStartTeamFragment -> {/*no-op*/}
                is PlayerYourTeamFragment -> {/*no-op*/}
                is PlaygroundFragment -> {/*no-op*/}
                is TagsFragment -> {/*no-op*/}
                else -> supportFragmentManager.remove(fragment)
            }
        }

        // commitAllowingStateLoss lets each transaction run even after the activity state was
        // saved; such a change may then not be restored.
        val transaction = supportFragmentManager.beginTransaction()
        var foundFragment: Fragment? = null
        when (tag) {
            FragmentTag.MAP_FRAGMENT -> {
                // Looking up by tag keeps a single map instance across calls; only a fragment not
                // yet added gets a new transaction.
                val mapFragment = supportFragmentManager.findFragmentByTag(FragmentTag.MAP_FRAGMENT.name) ?: MapFragment.newInstance()
                foundFragment = mapFragment
                if (!mapFragment.isAdded) {
                    transaction
                        .add(
                            R.id.fragment_container_bottom,
                            mapFragment,
                            FragmentTag.MAP_FRAGMENT.name
                        ).addToBackStack(null)
                        .commitAllowingStateLoss()
                }
            }
            FragmentTag.QUIZ_FRAGMENT -> {
                val quizFragment = supportFragmentManager.findFragmentByTag(FragmentTag.QUIZ_FRAGMENT.name) ?: QuizFragment.newInstance()
                foundFragment = quizFragment
                if (!quizFragment.isAdded) {
                    transaction.add(R.id.fragment_container_bottom, quizFragment, FragmentTag.QUIZ_FRAGMENT.name)
                        .addToBackStack(null).commitAllowingStateLoss()
                }
            }
            FragmentTag.PLAYGROUND_FRAGMENT -> {
                // The lookup uses the name plus the suffix, e.g. PLAYGROUND_FRAGMENT2. A new
                // instance gets the same number, parsed back from the suffix.
                val playgroundFragment = supportFragmentManager.findFragmentByTag(FragmentTag.PLAYGROUND_FRAGMENT.name + tagSuffix) ?: PlaygroundFragment.newInstance(tagSuffix.toInt())
                foundFragment = playgroundFragment
                if (!playgroundFragment.isAdded) {
                    transaction
                        .add(
                            R.id.fragment_container_bottom,
                            playgroundFragment,
                            FragmentTag.PLAYGROUND_FRAGMENT.name + tagSuffix
                        ).addToBackStack(null)
                        .commitAllowingStateLoss()
                }
            }
            // Top and chat container entries are not looked up first, so foundFragment stays null
            // for them and hide has no effect.
            FragmentTag.QUESTION_FRAGMENT -> transaction.add(R.id.fragment_container_top, QuestionFragment.newInstance(), FragmentTag.QUESTION_FRAGMENT.name).commitAllowingStateLoss()
            FragmentTag.ANSWER_RESULT_FRAGMENT -> transaction.add(R.id.fragment_container_top, AnswerResultFragment.newInstance(), FragmentTag.ANSWER_RESULT_FRAGMENT.name).commitAllowingStateLoss()
            FragmentTag.SCORE_FRAGMENT -> transaction.add(R.id.fragment_container_top, ScoreFragment.newInstance(), FragmentTag.SCORE_FRAGMENT.name).commitAllowingStateLoss()
            FragmentTag.CHAT_FRAGMENT -> transaction.add(R.id.fragment_container_chat, ChatFragment.newInstance(), FragmentTag.CHAT_FRAGMENT.name).commitAllowingStateLoss()
            FragmentTag.WEBVIEW_FRAGMENT -> transaction.add(R.id.fragment_container_top, WebViewFragment.newInstance(url), FragmentTag.WEBVIEW_FRAGMENT.name).commitAllowingStateLoss()
            FragmentTag.SCAN_FRAGMENT -> transaction.add(R.id.fragment_container_top, ScanFragment.newInstance(), FragmentTag.SCAN_FRAGMENT.name).commitAllowingStateLoss()
            FragmentTag.TAGS_FRAGMENT -> transaction.add(R.id.fragment_container_top, TagsFragment.newInstance(), FragmentTag.TAGS_FRAGMENT.name).commitAllowingStateLoss()
            FragmentTag.TEAM_NAME_FRAGMENT -> transaction.add(R.id.fragment_container_top, TeamNameFragment.newInstance(), FragmentTag.TEAM_NAME_FRAGMENT.name).commitAllowingStateLoss()
            FragmentTag.TEAM_CHOOSE_FRAGMENT -> transaction.add(R.id.fragment_container_top, TeamChooseFragment.newInstance(), FragmentTag.TEAM_CHOOSE_FRAGMENT.name).commitAllowingStateLoss()
            FragmentTag.PLAYER_NAME_FRAGMENT -> transaction.add(R.id.fragment_container_top, PlayerNameFragment.newInstance(), FragmentTag.PLAYER_NAME_FRAGMENT.name).commitAllowingStateLoss()
            FragmentTag.PLAYER_JOIN_CREATE_TEAM_FRAGMENT -> transaction.add(R.id.fragment_container_top, PlayerSelectJoinCreateTeamFragment.newInstance(), FragmentTag.PLAYER_JOIN_CREATE_TEAM_FRAGMENT.name).commitAllowingStateLoss()
            FragmentTag.PLAYER_JOIN_TEAM_FRAGMENT -> transaction.add(R.id.fragment_container_top, PlayerJoinTeamFragment.newInstance(), FragmentTag.PLAYER_JOIN_TEAM_FRAGMENT.name).commitAllowingStateLoss()
            FragmentTag.PLAYER_START_TEAM_FRAGMENT -> transaction.add(R.id.fragment_container_top, PlayerStartTeamFragment.newInstance(), FragmentTag.PLAYER_START_TEAM_FRAGMENT.name).commitAllowingStateLoss()
            FragmentTag.PLAYER_YOUR_TEAM_FRAGMENT ->transaction.add(R.id.fragment_container_top, PlayerYourTeamFragment.newInstance(), FragmentTag.PLAYER_YOUR_TEAM_FRAGMENT.name).commitAllowingStateLoss()
            FragmentTag.TEST_SETTINGS_FRAGMENT -> transaction.add(R.id.fragment_container_top, TestSettingsFragment.newInstance(), FragmentTag.TEST_SETTINGS_FRAGMENT.name).commitAllowingStateLoss()
        }

        // Only the three bottom branches set foundFragment, so hide applies only to map, quiz and
        // playground. True hides, false shows, and null leaves visibility untouched.
        if (foundFragment != null && hide != null) {
            supportFragmentManager.showIf(foundFragment, !hide)
        }
    }

    /**
     * Removes the fragment by its plain enum name and returns whatever the remove extension
     * returns; the callers here ignore the result.
     */
    private fun closeFragment(fragmentTag: FragmentTag): Int? {
        return supportFragmentManager.remove(fragmentTag.name)
    }

    /**
     * The toggle ties the toolbar's drawer icon to the drawer layout. syncState matches the icon
     * to the drawer's current open or closed state, and the icon is tinted black.
     */
    private fun initNavigationDrawer() {
        val toggle = ActionBarDrawerToggle(
            this, binding.drawerLayout, binding.appbar.toolbar, R.string.navigation_drawer_open,
            R.string.navigation_drawer_close
        )
        binding.drawerLayout.addDrawerListener(toggle)
        toggle.drawerArrowDrawable.color = ContextCompat.getColor(this, R.color.colorBlack)
        toggle.syncState()

        // Every drawer action except exit calls onBackPressed. The drawer is open at that point,
        // so the call only closes it and does not reach checkIfHasPendingWrites. The exit item
        // leaves the drawer open and goes straight to the view model.
        binding.customNavView.setCustomNavigationViewImpl(object : CustomNavigationView.CustomNavigationViewImpl {
            override fun onStartClicked() {
                mainNavigationDrawerSinglePlayerViewModel.onReadyBtnClicked()
                onBackPressed()
            }

            override fun onInfoClicked() {
                showGameInfoView()
                onBackPressed()
            }

            override fun onScoreClicked() {
                addScoreFragment()
                onBackPressed()
            }

            override fun onExitClicked() {
                mainNavigationDrawerViewModel.checkIfHasPendingWrites()
            }

            override fun onChatClicked() {
                this@MainNavigationDrawerActivity.openChat()
                onBackPressed()
            }

            // Closes the drawer first and adds the scanner 300 ms later, the same way the floating
            // scanner button does.
            override fun onScanClicked() {
                onBackPressed()
                Handler().postDelayed({ showScanFragment(false) }, 300)
            }

            override fun onMapClicked() {
                onBackPressed()
                mainNavigationDrawerViewModel.onMapClicked()
            }

            override fun onResultClicked() {
                onBackPressed()
                mainNavigationDrawerViewModel.onResultClicked()
            }

            override fun onFakeLocationClicked() {
                mainNavigationDrawerViewModel.onFakeLocationClicked()
                onBackPressed()
            }

            override fun onTagsClicked() {
                addTagsFragment()
                onBackPressed()
            }

            override fun onTestSettingsClicked() {
                addTestSettingsFragment()
                onBackPressed()
            }
        })
    }

    /**
     * Back presses never pop fragments here. With the drawer open they close it; otherwise they
     * ask the main view model to check pending writes.
     */
    override fun onBackPressed() {
        if (binding.drawerLayout.isDrawerOpen(GravityCompat.START))
            binding.drawerLayout.closeDrawer(GravityCompat.START)
        else mainNavigationDrawerViewModel.checkIfHasPendingWrites()
    }

    override fun isStartScreenLanguage(): Boolean = false

    override fun keepScreeOn(): Boolean = true

    override fun showGameInfoView() {
        binding.gameInfoView.visible()
    }

    private fun hideGameInfoView() {
        binding.gameInfoView.gone()
    }

    private fun showRateAppDialog() {
        GoogleRateAppUtil.showDialog(this@MainNavigationDrawerActivity)
    }

    /**
     * On tablets the chat lives in fragmentContainerChat, so that container's visibility decides.
     * On phones the answer comes from ChatFragment.isChatVisible.
     */
    override fun getIsChatViewVisible(): Boolean {
        if (resources.getBoolean(R.bool.isTablet)) return binding.fragmentContainerChat.visibility == View.VISIBLE
        return ChatFragment.isChatVisible()
    }

    override fun isRtl(): Boolean = UiUtil.isGameLanguageRtl()

    /**
     * A null preview hides the row. Otherwise the name and message get their texts and colors, and
     * the row takes the message background color.
     */
    private fun newMsgPreview(messagePreview: MessagePreview?) {
        if (messagePreview == null) binding.rlChatPreview.gone() else {
            val tbTeamName: CustomTextButtonView = binding.chatPreview.tbTeamName
            val tvMessage: CustomTextView = binding.chatPreview.tvMessage

            tbTeamName.setText(messagePreview.name)
            tbTeamName.setBgColor(messagePreview.colorTeamNameBg)
            tbTeamName.setTextColor(messagePreview.colorTeamName)

            tvMessage.setText(messagePreview.message)
            tvMessage.setTextColor(messagePreview.colorTeamMessage)
            tvMessage.setBgColor(messagePreview.colorBg)

            binding.rlChatPreview.setBackgroundColor(messagePreview.colorBg)
            binding.rlChatPreview.visible()
        }
    }

    /**
     * Lists all six view models held by this activity.
     */
    override fun getViewModel(): List<BaseViewModel> = listOf(
        mainNavigationDrawerViewModel,
        mainNavigationDrawerChatViewModel,
        mainNavigationDrawerBeaconViewModel,
        mainNavigationDrawerSinglePlayerViewModel,
        mainNavigationDrawerOpenTaskMessageViewModel,
        mainNavigationDrawerRateAppViewModel
    )

    /**
     * On tablets this toggles the embedded chat: showing it notifies the chat view model, and
     * hiding it goes through hideChatFragment, which also closes the keyboard. On phones it always
     * opens ChatActivity.
     */
    private fun openChat() {
        if (resources.getBoolean(R.bool.isTablet)) {
            if (binding.fragmentContainerChat.visibility == View.VISIBLE) hideChatFragment() else {
                mainNavigationDrawerChatViewModel.onShowChatClicked()
                binding.fragmentContainerChat.visible()
            }
        } else startChatViewView()
    }

    override fun hideChatFragment() {
        binding.clMain.closeKeyboard()
        binding.fragmentContainerChat.gone()
    }

    /**
     * Unlike openChat, tapping the preview never hides the tablet chat; it only shows it.
     */
    private fun onPreviewClicked() {
        if (resources.getBoolean(R.bool.isTablet)) {
            mainNavigationDrawerChatViewModel.onShowChatClicked()
            binding.fragmentContainerChat.visible()
        } else startChatViewView()
    }

    /**
     * There are three outcomes. If the flag in the view model was false and all permissions are
     * now granted, the flag becomes true and a restart is requested. If they are granted and the
     * flag is already true, nothing happens. If they are not granted, the flag becomes false and a
     * dialog chain starts: a missing location permission first shows its explanation, whose
     * dismissal opens the general dialog, whose dismissal opens the system settings. Returning
     * from the settings runs this again through onResume.
     */
    private fun checkPermissions() {
        val arePermissionsGranted = PermissionsUtil.arePermissionsGranted(applicationContext)
        if (!mainNavigationDrawerViewModel.arePermissionsOk && arePermissionsGranted) {
            mainNavigationDrawerViewModel.arePermissionsOk = true
            mainNavigationDrawerViewModel.appRestartNeeded()
            return
        }
        if (arePermissionsGranted) return
        mainNavigationDrawerViewModel.arePermissionsOk = false
        if (PermissionsUtil.isLocationPermissionsRequiredAndNotGranted(this)) showLocationPermissionDescriptionDialog()
        else showPermissionsRequireDialog()
    }

    /**
     * A null view leaves the logo without the rapid-click listener.
     */
    override fun logoImageView(): ImageView? = binding.appbar.ivLogo

    override fun inflateBinding(inflater: LayoutInflater): ActivityMainNavigationDrawerBinding = ActivityMainNavigationDrawerBinding.inflate(inflater)

    /**
     * The dialog is not cancelable, so it ends through its button, and its dismissal callback
     * opens the general permission dialog. Its message and button text are passed as raw strings,
     * without getTranslationText.
     */
    private fun showLocationPermissionDescriptionDialog() {
        val messageDialogFragment = MessageDialogFragment.newInstance(
            title = null,
            message = "locationPermissionMessage",
            btnTopText = "buttonAccept",
            isCancelable = false
        )
        messageDialogFragment.setOnMessageDialogButtonClickListener(object : MessageDialogFragment.OnMessageDialogClickListener {
            override fun onDialogDismissed() {
                showPermissionsRequireDialog()
            }
        })
        messageDialogFragment.show(supportFragmentManager, "requestPermissions")
    }

    /**
     * The message lists permission labels from PermissionsUtil. Dismissing the dialog opens this
     * app's system settings, and coming back triggers checkPermissions from onResume.
     */
    private fun showPermissionsRequireDialog() {
        val messageDialogFragment = MessageDialogFragment.newInstance(
            title = "labelCheckPermissions".getTranslationText(),
            message = PermissionsUtil.getPermissionsLabelsString(),
            btnTopText = "buttonOk".getTranslationText(),
            iconType = MessageDialogFragment.ICON_TYPE.WARNING,
            isCancelable = false
        )
        messageDialogFragment.setOnMessageDialogButtonClickListener(object : MessageDialogFragment.OnMessageDialogClickListener {
            override fun onDialogDismissed() {
                AppUtil.showAppSettings(this@MainNavigationDrawerActivity)
            }
        })
        messageDialogFragment.show(supportFragmentManager, "showHintWarningDialog")
    }

    /**
     * The drawer layout's top margin follows the toolbar: toolbar_height in pixels when it is
     * shown, 0 when it is hidden.
     */
    override fun showToolbar(show: Boolean) {
        binding.appbar.root.showIf(show)
        val params = binding.drawerLayout.layoutParams as ViewGroup.MarginLayoutParams
        params.topMargin = if (show) resources.getDimensionPixelSize(R.dimen.toolbar_height) else 0
        binding.drawerLayout.layoutParams = params
    }

    private fun initGameFragmentsButtonAdapter() {
        binding.rvHorizontalButtons.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        gameFragmentsButtonAdapter = GameFragmentButtonsAdapter(object : GameFragmentButtonsAdapter.ViewHolder.ButtonListener {
            override fun onButtonClicked(gameFragment: GameFragment) {
                // For each entry whose fragment exists in the manager, the clicked entry is shown
                // and becomes current, and all others are hidden. Entries without a fragment are
                // skipped. The adapter is refreshed inside the loop with the current entry.
                gameFragmentsButtonAdapter?.gameFragments?.forEach { gf ->
                    if (supportFragmentManager.findFragmentByTag(gf.tag) != null) {
                        if (gf.tag == gameFragment.tag) {
                            supportFragmentManager.show(gf.tag)
                            mainNavigationDrawerViewModel.currentGameFragment = gf
                        } else supportFragmentManager.hide(gf.tag)
                        gameFragmentsButtonAdapter?.setCurrentFragment(mainNavigationDrawerViewModel.currentGameFragment)
                        gameFragmentsButtonAdapter?.notifyDataSetChanged()
                    }
                }
                // The map is hidden by its enum name whenever another entry is clicked, whether or
                // not the map is in the adapter's list.
                if (gameFragment.tag != FragmentTag.MAP_FRAGMENT.name) supportFragmentManager.hide(FragmentTag.MAP_FRAGMENT.name)
            }
        })
        binding.rvHorizontalButtons.adapter = gameFragmentsButtonAdapter
    }

    /**
     * This is the entry point for gameTypeButtons. A null or empty list hides the button row and,
     * unless the game is finished, shows the map. Otherwise one of three passes runs: a finished
     * game removes the bottom fragments, the first list adds them, and later lists show and hide
     * what already exists.
     */
    private fun setGameViews(updatedGameFragments: List<GameFragment>?) {
        gameFragmentsButtonAdapter?.apply {
            // The row's visibility follows the incoming list, not the list the adapter ends up
            // holding.
            binding.rvHorizontalButtons.showIf(!updatedGameFragments.isNullOrEmpty())

            if (updatedGameFragments.isNullOrEmpty()) {
                if (mainNavigationDrawerViewModel.isGameFinished != true) showMapFragmentIfNeeded(updatedGameFragments)
            } else updatedGameFragments.apply {
                val nonEmptyFragments = filter { it.fragmentHasTasks }

                // With a single entry, or only one entry having tasks, the adapter gets an empty
                // list, so no buttons appear. E.g. [MAP with tasks, QUIZ without] gives one
                // non-empty entry and an empty list, while both with tasks gives the full list.
                // The first and later passes below set the full list again, except when the later
                // pass returns early for a single non-map entry.
                setGameFragments(if (nonEmptyFragments.size == 1 || size == 1) emptyList() else this@apply)
                notifyDataSetChanged()

                if (mainNavigationDrawerViewModel.isGameFinished == true) {
                    supportFragmentManager.fragments.forEach { fragment ->
                        when (fragment) {
                            is MapFragment -> supportFragmentManager.remove(fragment)
                            is QuizFragment -> supportFragmentManager.remove(fragment)
                            is PlaygroundFragment -> supportFragmentManager.remove(fragment)
                        }
                    }
                } else if (!gameFragmentsInitialized) {
                    gameFragmentsInitialized = true

                    // Map tasks hide quiz and playgrounds, and quiz tasks hide playgrounds, in the
                    // loop below.
                    val hasMapFragmentWithTasks = filter { it.fragmentTag == FragmentTag.MAP_FRAGMENT && it.fragmentHasTasks }.isNotEmpty()
                    val hasQuizFragmentWithTasks = filter { it.fragmentTag == FragmentTag.QUIZ_FRAGMENT && it.fragmentHasTasks }.isNotEmpty()
                    // The list is walked backwards, so fragments are added last to first and
                    // currentGameFragment ends as the first entry with tasks in list order. E.g.
                    // [MAP without tasks, QUIZ with tasks, PLAYGROUND 1 with tasks]: playground
                    // hide = true because quiz has tasks, quiz hide = false, map hide = true, and
                    // the current entry ends as QUIZ.
                    reversed().forEach { fragment ->
                        val hiddenInitially = !fragment.fragmentHasTasks
                        when (fragment.fragmentTag) {
                            FragmentTag.QUIZ_FRAGMENT -> addQuizFragment(hide = hasMapFragmentWithTasks || hiddenInitially)
                            FragmentTag.PLAYGROUND_FRAGMENT -> addPlaygroundFragment(fragment.playgroundNumber, hide = hasMapFragmentWithTasks || hasQuizFragmentWithTasks || hiddenInitially)
                            FragmentTag.MAP_FRAGMENT -> addMapFragment(hide = hiddenInitially)
                            else -> {}
                        }
                        if (!hiddenInitially) mainNavigationDrawerViewModel.currentGameFragment = fragment
                    }

                    // If no entry has tasks, the map is forced visible after the loop.
                    showMapFragmentIfNeeded(updatedGameFragments)

                    setGameFragments(updatedGameFragments)
                    setCurrentFragment(mainNavigationDrawerViewModel.currentGameFragment)
                    notifyDataSetChanged()
                } else {
                    // On later lists, entries without tasks are hidden by tag first.
                    filter { !it.fragmentHasTasks }.forEach { fragment ->
                        supportFragmentManager.hide(fragment.tag)
                    }

                    when (nonEmptyFragments.size) {
                        // With exactly one entry having tasks, that entry is shown and made
                        // current. For a non-map entry the map is hidden and the method returns
                        // before the adapter refresh below.
                        1 -> {
                            nonEmptyFragments.firstOrNull()?.apply {
                                supportFragmentManager.show(tag)
                                mainNavigationDrawerViewModel.currentGameFragment = this
                                if (fragmentTag != FragmentTag.MAP_FRAGMENT) {
                                    supportFragmentManager.hide(FragmentTag.MAP_FRAGMENT.name)
                                    // The only view with tasks is shown, the button list stays cleared
                                    return
                                }
                            }
                        }
                        in 2..Int.MAX_VALUE -> {
                            // With two or more entries having tasks, nothing changes if one of
                            // them is already visible; otherwise one of them is chosen and shown.
                            var noVisibleFragmentSoNeedShowOne = true
                            filter { it.fragmentHasTasks }.forEach { gf ->
                                supportFragmentManager.findFragmentByTag(gf.tag)?.apply {
                                    if (isVisible) noVisibleFragmentSoNeedShowOne = false
                                }
                            }
                            if (nonEmptyFragments.size > 1 && noVisibleFragmentSoNeedShowOne) {
                                var nextFragmentIndex: Int? = null
                                if (mainNavigationDrawerViewModel.currentGameFragment != null)
                                    // nextFragmentIndex is set only when the current entry has
                                    // lost its tasks. If the current entry still has tasks, the
                                    // choice falls back to the first entry with tasks.
                                    forEachIndexed { index, gameFragment ->
                                        if (gameFragment.tag == mainNavigationDrawerViewModel.currentGameFragment?.tag && !gameFragment.fragmentHasTasks)
                                            nextFragmentIndex = index + 1
                                    }

                                // takeLast(size - index) is the tail after the current entry. E.g.
                                // with size 4 and the current entry at index 1 without tasks,
                                // index 2 gives takeLast(2), which checks entries 2 and 3. With
                                // the current entry at the last index 3, takeLast(0) is empty, so
                                // the first entry with tasks overall is used.
                                val nextFragment = nextFragmentIndex?.let { indexToSkip ->
                                    updatedGameFragments.takeLast(updatedGameFragments.size - indexToSkip).firstOrNull { it.fragmentHasTasks }
                                        ?: filter { it.fragmentHasTasks }.firstOrNull()
                                }

                                (nextFragment ?: updatedGameFragments.firstOrNull { it.fragmentHasTasks })?.apply {
                                    // When no next entry was found, the first entry with tasks is
                                    // shown.
                                    supportFragmentManager.show(tag)
                                    mainNavigationDrawerViewModel.currentGameFragment = this
                                }
                            }
                        }
                    }

                    // If there is no current entry, the map entry becomes current; the value stays
                    // null when the list has no map entry.
                    if (mainNavigationDrawerViewModel.currentGameFragment == null) {
                        mainNavigationDrawerViewModel.currentGameFragment = find { it.fragmentTag == FragmentTag.MAP_FRAGMENT }
                    }

                    setGameFragments(updatedGameFragments)
                    setCurrentFragment(mainNavigationDrawerViewModel.currentGameFragment)
                    notifyDataSetChanged()

                    // This runs after the hides above. When no entry has tasks, the map, just
                    // hidden with the others, is shown again.
                    showMapFragmentIfNeeded(updatedGameFragments)
                }
            }
        }
    }

    /**
     * Adds or reuses the map and makes it visible when the list is null, empty or has no entry
     * with tasks.
     */
    private fun showMapFragmentIfNeeded(fragments: List<GameFragment>?) {
        if (fragments?.find { it.fragmentHasTasks } == null) addMapFragment(hide = false)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Only results of the camera permission request are handled. The scanner opens without a
        // further check when the camera is granted, or when no rationale should be shown.
        // Otherwise showScanFragment asks for the camera permission again.
        if (requestCode == PermissionsUtil.REQUEST_CODE_CAMERA) {
            if ((grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) || !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                showScanFragment(skipCameraPermission = true)
            } else showScanFragment(skipCameraPermission = false)
        }
    }

    /**
     * Rapid clicks on the logo turn test mode on and store it in SharedPrefTestSettings; nothing
     * in this class turns it off again.
     */
    private fun setLogoRapidClicksListener() {
        logoImageView()?.setRapidClicksListener {
            SharedPrefTestSettings.testModeEnabled = true
            initTestMode(true)
        }
    }

    /**
     * Shows or hides the testing overlay and the drawer's test-settings item together.
     */
    private fun initTestMode(testModeEnabled: Boolean) {
        binding.viewTestingInfo.visibility = if (testModeEnabled) View.VISIBLE else View.GONE
        binding.customNavView.showTestSettings(testModeEnabled)
    }
}
