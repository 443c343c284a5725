/*
 * Shared base for the app's view models. It exposes the singleton repositories and reads the
 * event, team and player ids afresh on every access. It also publishes error, connection, loading
 * and question-opening signals as LiveData. Coroutines run on the main thread under one job that
 * is cancelled in onCleared. Failed requests go through showResultError, which pulls a readable
 * message out of the JSON error body. Beacon sightings go through checkIfShouldActivateQuestion,
 * which evaluates the game's activation rules and opens at most one task via activateQuestion.
 */
package ee.calvitix.v2.base

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.JsonParser
import ee.calvitix.v2.App
import ee.calvitix.v2.helpers.Event
import ee.calvitix.v2.model.response.GameFileResponse
import ee.calvitix.v2.model.response.TeamResponse
import ee.calvitix.v2.network.RequestError
import ee.calvitix.v2.network.RetrofitResult
import ee.calvitix.v2.repository.AnswersRepository
import ee.calvitix.v2.repository.ChatRepository
import ee.calvitix.v2.repository.GameOnRepository
import ee.calvitix.v2.repository.GameRepository
import ee.calvitix.v2.repository.SyncRepository
import ee.calvitix.v2.repository.TagsRepository
import ee.calvitix.v2.repository.TeamRepository
import ee.calvitix.v2.repository.UserRepository
import ee.calvitix.v2.utils.Constants
import ee.calvitix.v2.utils.DynamicFieldsUtil
import ee.calvitix.v2.utils.NotificationUtil
import ee.calvitix.v2.utils.ParseFlexiRulesUtil
import ee.calvitix.v2.utils.SharedPref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import org.altbeacon.beacon.Beacon
import kotlin.coroutines.CoroutineContext

//
// Root of every view model: the repositories, the session (event, team, player) and the
// LiveData that BaseActivity and BaseFragment observe
//
open class BaseViewModel(val context: Context) : ViewModel(), CoroutineScope {

    /**
     * A plain Job rather than a SupervisorJob, so one failing child coroutine cancels this job and
     * every other coroutine of the view model with it.
     */
    protected val job: Job = Job()

    /**
     * Coroutines launched here run on the main thread, so they may set LiveData values; they
     * are cancelled when the view model is cleared.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    /**
     * For work off the main thread, e.g. async(defaultContext) { parse }.await().
     */
    val defaultContext: CoroutineContext = Dispatchers.Default

    /**
     * The repositories are process-wide singletons, so every view model shares their state, such
     * as the loaded teams and the opened task.
     */
    val userRepository = UserRepository.getInstance()
    val gameRepository = GameRepository.getInstance()
    val gameOnRepository = GameOnRepository.getInstance()
    val teamRepository = TeamRepository.getInstance()
    val chatRepository = ChatRepository.getInstance()
    val tagsRepository = TagsRepository.getInstance()

    val showErrorText = MutableLiveData<Event<String>>()
    val showConnectionError = MutableLiveData<Event<Boolean>>()
    val showLoading = MutableLiveData<Boolean>()
    val showQuestionView = MutableLiveData<Event<Boolean>>()

    /**
     * The Firestore event id given at registration, else the id of the selected event.
     */
    val eventId: String?
        get() = SharedPref.firebaseEventId ?: SharedPref.selectedEvent?.id

    /**
     * Each session getter reads its source on every access, so a changed selection takes effect
     * without any refresh.
     */
    val teamId: String?
        get() = SharedPref.selectedTeamId

    val playerId: String?
        get() = teamRepository.playerId

    val teamNameValue: String?
        get() = teamRepository.teamName

    /**
     * This team among the loaded teams, or null.
     */
    val team: TeamResponse?
        get() = teamRepository.teams.value?.find { it.variables?.TEAM_ID == teamId }

    val gameFile: GameFileResponse?
        get() = gameRepository.gameFileResponse

    /**
     * True only when a game file is loaded and sets the flag; a null value counts as false.
     */
    val multiplePlayersPerTeam: Boolean
        get() = gameFile?.multiplePlayersPerTeam == true

    open fun onStart() {}

    open fun onStop() {}

    override fun onCleared() {
        super.onCleared()
        job.cancel()
    }

    /**
     * A failed request's error: the server's message, or the connection error.
     */
    protected fun showResultError(result: RetrofitResult<*>) {
        // Success does nothing, so callers may pass any result without checking it first.
        when (result) {
            is RetrofitResult.Error -> showErrorText.value = Event(getErrorText(result.requestError))
            is RetrofitResult.NetworkConnectionError -> showConnectionError.value = Event(true)
            is RetrofitResult.Success -> Unit
        }
    }

    // The server's "message" of the error body, e.g. for a wrong password.
    private fun getErrorText(requestError: RequestError): String =
        runCatching { JsonParser.parseString(requestError.message).asJsonObject.get("message").asString }.getOrNull()
            ?: Constants.ERROR_TECHNICAL

    fun isChatAllowed(): Boolean = gameFile?.allowChatting == true

    /**
     * Nothing is written until the event, team and player are known.
     */
    fun setPlayerOnline(online: Boolean) {
        val eventId = eventId ?: return
        val teamId = teamId ?: return
        val playerId = playerId ?: return
        SyncRepository.getInstance().setPlayerOnlineStatus(eventId, teamId, playerId, online)
    }

    /**
     * Posts the notification only while no activity of the app is started.
     */
    fun showNotificationIfAppInBackground(notificationId: Int, title: String, text: String) {
        // While any screen is started, the function just returns; nothing is kept to post later.
        if (!App.isInBackground) return
        NotificationUtil.showNotification(notificationId, NotificationUtil.getNotification(context, text, title, true))
    }

    fun replaceDynamicFields(text: String?): String? =
        DynamicFieldsUtil.replaceDynamicFields(text, teamId, eventId, teamNameValue)

    /**
     * Opens the task as the question shown.
     */
    open fun activateQuestion(task: GameFileResponse.Task) {
        // The opened task is set before the signal. While it is non-null,
        // checkIfShouldActivateQuestion evaluates no rules, so a further beacon cannot open a
        // second question over this one.
        gameOnRepository.openedQuestionTask = task
        showQuestionView.value = Event(true)
    }

    /**
     * Activates the first unfinished task whose activate rule holds for this beacon and depends
     * on a beacon; nothing while a question is open.
     */
    fun checkIfShouldActivateQuestion(beacon: Beacon) {
        val game = gameFile ?: return
        if (gameOnRepository.openedQuestionTask != null) return
        // Points are checked in list order, so when several rules hold, the earliest point's task
        // wins. Points without an activate rule, or whose task is missing or finished, are
        // skipped.
        game.points?.forEach { point ->
            val rule = point.activate ?: return@forEach
            val task = game.tasks?.find { it.id == point.taskId } ?: return@forEach
            if (task.isTaskFinished == true) return@forEach
            // The rule is evaluated against the task, the team, the current answers, the seconds
            // played, the tags and the sighted beacon; the sixth argument is passed as null.
            val ruleTrue = ParseFlexiRulesUtil.isRuleTrue(
                task,
                rule,
                team,
                AnswersRepository.getInstance().answers.value,
                gameOnRepository.timePlayedInSeconds.value,
                null,
                beacon = beacon,
                tags = tagsRepository.tags.value
            )
            if (ruleTrue && task.beacon) {
                activateQuestion(task)
                // This return leaves the whole function, not just the forEach lambda, so one
                // sighting opens at most one question.
                return
            }
        }
    }
}
