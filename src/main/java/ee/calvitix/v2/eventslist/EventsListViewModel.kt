/*
 * Drives the events screen through LiveData that the activity observes, starting with loadEvents
 * in init. A Play or Test tap loads the game file, checks its minimum app version, stores the
 * event and mode, calls the translation and media loaders, then parks the event id and mode in
 * pendingGame. Through checkPermissions the activity is asked to set arePermissionsOk and to
 * request what is missing; the game starts either right away or from onRequestPermissionsResult.
 * startGame clears pendingGame before anything else, so one loaded game starts at most once, then
 * registers the test team when needed and emits showMainNavigationView.
 */
package ee.calvitix.v2.eventslist

import android.content.Context
import android.content.pm.PackageManager
import androidx.lifecycle.MutableLiveData
import ee.calvitix.v2.base.BaseViewModel
import ee.calvitix.v2.helpers.Event
import ee.calvitix.v2.model.response.EventsResponse
import ee.calvitix.v2.model.response.GameFileResponse
import ee.calvitix.v2.network.ApiInterface
import ee.calvitix.v2.network.ApiServer
import ee.calvitix.v2.network.RetrofitResult
import ee.calvitix.v2.repository.EventsRepository
import ee.calvitix.v2.utils.AppUtil
import ee.calvitix.v2.utils.MediaUtil
import ee.calvitix.v2.utils.PermissionsUtil
import ee.calvitix.v2.utils.SharedPref
import ee.calvitix.v2.utils.SharedPrefTestSettings
import kotlinx.coroutines.launch

/**
 * The events of the chosen account. Play or Test loads the game (game file, translations, media),
 * asks for the permissions the game needs, registers a test team for Test, then opens the game.
 */
class EventsListViewModel(context: Context) : BaseViewModel(context) {

    companion object {
        private const val TEST_TEAM_NAME = "Test"
    }

    /**
     * Event-wrapped fields are one-shot commands; the plain ones hold state that an observer sees
     * again after re-subscribing.
     */
    var checkPermissions = MutableLiveData<Event<Boolean>>()
    var requestPermissions = MutableLiveData<Event<Boolean>>()
    var showNeedToUpdateApp = MutableLiveData<Boolean>()
    var showEventsList = MutableLiveData<List<EventsResponse.Document>?>()
    var showMainNavigationView = MutableLiveData<Event<Boolean>>()
    var showPermissionsBtn = MutableLiveData<Boolean?>()
    var showResultView = MutableLiveData<Event<String>>()

    /**
     * Read right after checkPermissions is set; setValue calls active observers before it returns,
     * so a value the observer sets is already visible there.
     */
    var arePermissionsOk = false

    // The loaded game that waits for its permissions: the event id and whether it is a test.
    private var pendingGame: Pair<String, Boolean>? = null

    init {
        loadEvents()
    }

    /**
     * Back from the settings with the permissions button shown, they are checked again.
     */
    override fun onStart() {
        super.onStart()
        // True only after a denied request, so a normal start does not repeat the check.
        if (showPermissionsBtn.value == true) checkPermissionsAndStartGame()
    }

    fun onResultClicked(eventId: String?) {
        // Nothing is shown when no statistics address can be built.
        ApiServer.getStatisticsUrl(ApiServer.getServerUrl(userRepository.serverType), eventId)?.let {
            showResultView.value = Event(it)
        }
    }

    fun onLoadGameClicked(event: EventsResponse.Document, isTest: Boolean) {
        val eventId = event.id ?: return
        launch {
            showLoading.value = true
            // On failure the error is shown and gameFile is null, so neither branch below runs.
            val gameFile = when (val result = gameRepository.getGameFile(eventId)) {
                is RetrofitResult.Success -> result.data
                else -> null.also { showResultError(result) }
            }
            if (gameFile != null && isAppTooOld(gameFile)) {
                showNeedToUpdateApp.value = true
            } else if (gameFile != null) {
                SharedPref.selectedEvent = event
                SharedPrefTestSettings.testModeEnabled = isTest
                gameFile.language?._id?.let { gameRepository.loadGameTranslations(it) }
                MediaUtil.downloadAllNeededMedia(gameFile)
                // Set before the check so that startGame can find it; a second load before
                // starting replaces it.
                pendingGame = Pair(eventId, isTest)
                checkPermissionsAndStartGame()
            }
            showLoading.value = false
        }
    }

    /**
     * The deny button of the location message comes here too, with no grants.
     */
    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode != PermissionsUtil.REQUEST_CODE_PERMISSIONS) return
        // Empty results count as denied; [GRANTED, DENIED] also gives false.
        arePermissionsOk = grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }
        showPermissionsBtn.value = !arePermissionsOk
        if (arePermissionsOk) startGame()
    }

    private fun loadEvents() {
        val accessToken = userRepository.loginResponse?.accessToken ?: return
        val accountId = userRepository.selectedAccount?.id ?: return
        launch {
            showLoading.value = true
            when (val result = EventsRepository.getInstance().getEvents(accessToken, accountId)) {
                is RetrofitResult.Success -> showEventsList.value = result.data.items.orEmpty()
                else -> showResultError(result)
            }
            showLoading.value = false
        }
    }

    // The game file's minimum version is compared with the app's version code.
    private fun isAppTooOld(gameFile: GameFileResponse): Boolean {
        // A missing or non-numeric minimum, or an unknown app version, means not too old; a
        // minimum of 42 against version code 40 means too old.
        val minVersion = gameFile.system?.minAndroidVersion?.toIntOrNull() ?: return false
        return minVersion > (AppUtil.getVersionCode(context) ?: return false)
    }

    // The activity sets arePermissionsOk and asks for the missing permissions.
    private fun checkPermissionsAndStartGame() {
        checkPermissions.value = Event(true)
        if (arePermissionsOk) startGame()
    }

    private fun startGame() {
        val (eventId, isTest) = pendingGame ?: return
        // Cleared before launching, so a second grant or onStart check cannot start the same game
        // twice.
        pendingGame = null
        showPermissionsBtn.value = false
        launch {
            if (isTest) {
                showLoading.value = true
                val result = teamRepository.registerTeam(ApiInterface.TeamBody(eventId, TEST_TEAM_NAME, null, true, null, null))
                showLoading.value = false
                // On a failed registration the game does not open, and since pendingGame is
                // already cleared the user has to tap Test again.
                if (result !is RetrofitResult.Success) return@launch showResultError(result)
            }
            showMainNavigationView.value = Event(true)
        }
    }
}
