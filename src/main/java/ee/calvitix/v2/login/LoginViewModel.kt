/*
 * Runs the login screen through LiveData that the activity observes. init chooses between the
 * resume view and the login form from gameFile and teamId, which this class reads but does not
 * declare. A typed login goes through parseUserName, calls AppUtil.clearAppData and
 * userRepository.login, and hands the response to onLoggedIn, which opens the groups list, an
 * error, the events list or, through startGame and resumeGame, the game. The QR path runs from the
 * camera permission result to showScanner; scanResult then either returns the user name and
 * password or asks for another scan.
 */
package ee.calvitix.v2.login

import android.content.Context
import android.content.pm.PackageManager
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.zxing.Result
import ee.calvitix.v2.base.BaseViewModel
import ee.calvitix.v2.helpers.Event
import ee.calvitix.v2.model.response.EventsResponse
import ee.calvitix.v2.model.response.LoginResponse
import ee.calvitix.v2.network.ApiInterface
import ee.calvitix.v2.network.ApiServer
import ee.calvitix.v2.network.RetrofitResult
import ee.calvitix.v2.utils.AppUtil
import ee.calvitix.v2.utils.MediaUtil
import ee.calvitix.v2.utils.PermissionsUtil
import ee.calvitix.v2.utils.SharedPref
import kotlinx.coroutines.launch

/**
 * The login screen: logs in (the "STAGING." prefix picks the staging server) and leads to the
 * groups list (several accounts), the events list (one account) or straight into the game (the
 * login names a game); resumes the last game; logs in from a scanned QR code.
 */
class LoginViewModel(context: Context) : BaseViewModel(context) {

    /**
     * True shows the login form and false the resume view; only init and
     * onLogInClickedInContinueGameView set it.
     */
    var isLogin = MutableLiveData<Boolean?>()
    var showEventsListView = MutableLiveData<Event<Boolean>?>()
    var showGroupsListView = MutableLiveData<Event<Boolean>?>()
    var showMainNavigationView = MutableLiveData<Event<Boolean>?>()
    var showLogoUrl = MutableLiveData<String?>()
    var showLastGameButton = MutableLiveData<Boolean>()
    var showScanner = MutableLiveData<Event<Boolean>>()
    var startScanAgain = MutableLiveData<Event<Boolean>>()
    var userNameAndPassword = MutableLiveData<Event<Pair<String?, String?>>>()

    var arePermissionsOk = false

    // A last game is one whose game file is stored and whose team is known.
    private val hasLastGame: Boolean
        get() = gameFile != null && teamId != null

    init {
        // With a last game the resume view comes first, else the login form.
        isLogin.value = !hasLastGame
        showLoading.value = false
        showLastGameButton.value = hasLastGame
        // Null when no game file is stored.
        showLogoUrl.value = gameFile?.account?.startScreenLogoUrl
    }

    /**
     * Does nothing until both fields are filled. A new login starts a new session, so the data of
     * the last one is cleared first.
     */
    fun onLogInClicked(user: String?, pass: String?) {
        if (user.isNullOrBlank() || pass.isNullOrBlank()) return
        // Only the user name is trimmed; the password is sent as typed.
        val userName = parseUserName(user.trim())
        launch {
            showLoading.value = true
            // Cleared before the request, so a failed login has still removed the last game.
            AppUtil.clearAppData()
            when (val result = userRepository.login(userName.serverType, userName.finalCode, pass)) {
                is RetrofitResult.Success -> onLoggedIn(result.data)
                else -> showResultError(result)
            }
            showLoading.value = false
        }
    }

    fun onResumeGameClicked() {
        val eventId = gameFile?.id ?: return
        val teamId = teamId ?: return
        launch {
            showLoading.value = true
            if (resumeGame(eventId, teamId)) {
                showMainNavigationView.value = Event(true)
            }
            showLoading.value = false
        }
    }

    fun onLogInClickedInContinueGameView() {
        isLogin.value = true
    }

    /**
     * The code holds "user/password", alone or as a calvitix link; anything else is scanned again.
     */
    fun scanResult(result: Result) {
        // Null text counts as "". Each prefix is removed only at the very start, the first one and
        // then the other.
        val parts = result.text.orEmpty()
            .removePrefix(LoginActivity.DEEP_LINK_PREFIX_1)
            .removePrefix(LoginActivity.DEEP_LINK_PREFIX_2)
            .split("/")
        // "abc/123" gives user abc and password 123; "a/b/c" or "abc/" asks for a new scan.
        if (parts.size != 2 || parts.any { it.isBlank() }) {
            startScanAgain.value = Event(true)
        } else {
            userNameAndPassword.value = Event(Pair(parts[0], parts[1]))
        }
    }

    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode != PermissionsUtil.REQUEST_CODE_CAMERA) return
        arePermissionsOk = grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }
        if (arePermissionsOk) {
            // A denial leaves the scanner closed and the flag false.
            showScanner.value = Event(true)
        }
    }

    private fun parseUserName(user: String): ParseUserName =
        if (user.startsWith(ApiServer.SERVER_PREFIX_STAGING)) {
            ParseUserName(ApiServer.ServerType.SERVER_TYPE_STAGING, user.removePrefix(ApiServer.SERVER_PREFIX_STAGING))
        } else {
            ParseUserName(ApiServer.ServerType.SERVER_TYPE_LIVE, user)
        }

    private suspend fun onLoggedIn(response: LoginResponse) {
        // With no accounts the final branch still opens the events list, with no account set.
        val accounts = response.accounts.orEmpty()
        // Called before the branch, so every path, the game one included, loads the start-screen
        // translations.
        accounts.firstOrNull()?.startScreenLanguage?.let { userRepository.loadStartScreenTranslations(it) }
        val gameId = response.gameId
        when {
            // A game id wins over any number of accounts.
            gameId != null -> startGame(gameId, response.teamId)
            accounts.size > 1 -> showGroupsListView.value = Event(true)
            // The one account's events open only while its subscription is active.
            accounts.firstOrNull()?.isProblemWithCompany() == true ->
                showErrorText.value = Event(accounts.first().subscriptionProblemString)
            else -> {
                accounts.firstOrNull()?.let { userRepository.setAccount(it) }
                showEventsListView.value = Event(true)
            }
        }
    }

    /**
     * A team's login: the game is loaded and, when the login names the team, resumed.
     */
    private suspend fun startGame(gameId: String, teamId: String?) {
        val gameFile = when (val result = gameRepository.getGameFile(gameId)) {
            is RetrofitResult.Success -> result.data
            else -> return showResultError(result)
        }
        // No events list on this path: the event is known from its game file.
        SharedPref.selectedEvent = Gson().fromJson(JsonObject().apply {
            addProperty("id", gameId)
            addProperty("_id", gameId)
            addProperty("title", gameFile.title)
            addProperty("logoUrl", gameFile.logoUrl)
        }, EventsResponse.Document::class.java)
        gameFile.language?._id?.let { gameRepository.loadGameTranslations(it) }
        MediaUtil.downloadAllNeededMedia(gameFile)
        // Without a team id the game opens directly; with one, it opens only after the resume
        // succeeds.
        if (teamId == null || resumeGame(gameId, teamId)) {
            showMainNavigationView.value = Event(true)
        }
    }

    private suspend fun resumeGame(eventId: String, teamId: String): Boolean {
        val result = teamRepository.resumeGame(ApiInterface.ResumeBody(eventId, teamId, null, null))
        showResultError(result)
        // True only for a success; callers open the game only then, and the result has already
        // been passed to showResultError.
        return result is RetrofitResult.Success
    }
}
