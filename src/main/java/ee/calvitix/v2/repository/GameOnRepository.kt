/*
 * Keeps the live state of one game session as LiveData and plain fields that screens observe, and
 * copies selected values into SharedPrefGameState so they survive a restart. One shared instance
 * comes from getInstance. Most setters log, write the persisted value where there is one, then
 * publish to LiveData, so they must run on the main thread. Locked tasks, super powers and
 * activated bombs carry timestamps and are filtered against the current time in seconds.
 * clearCachedData resets the in-memory session values and clears most of the shared flags.
 */
package ee.calvitix.v2.repository

import android.location.Location

import androidx.lifecycle.MutableLiveData

import ee.calvitix.v2.extension.default
import ee.calvitix.v2.extension.notifyObserver
import ee.calvitix.v2.helpers.Event
import ee.calvitix.v2.main.adapter.GameFragment
import ee.calvitix.v2.model.`object`.ActivatedBomb
import ee.calvitix.v2.model.`object`.AnswerData
import ee.calvitix.v2.model.`object`.Bomb
import ee.calvitix.v2.model.`object`.LockedTask
import ee.calvitix.v2.model.`object`.OpenedTask
import ee.calvitix.v2.model.response.GameFileResponse.MapTile
import ee.calvitix.v2.model.response.GameFileResponse.Rule
import ee.calvitix.v2.model.response.GameFileResponse.Task
import ee.calvitix.v2.utils.LocationUtil
import ee.calvitix.v2.utils.Logger
import ee.calvitix.v2.utils.SharedPref
import ee.calvitix.v2.utils.SharedPrefGameState

import java.util.concurrent.TimeUnit

class GameOnRepository private constructor() : RepositoryListener {

    companion object {

        // For Singleton instantiation
        @Volatile private var instance: GameOnRepository? = null

        fun getInstance(): GameOnRepository {
            return instance ?: synchronized(this) {
                instance ?: GameOnRepository().also { instance = it }
            }
        }
    }

    private val TAG = "BASE_TAG_" + javaClass.simpleName

    var bombsOnMapList: List<Bomb>? = null
    /**
     * Reads ignore the backing field and always come from SharedPrefGameState.isOutOfTime, so a
     * value written to prefs elsewhere shows up here too.
     */
    var isGameOutOfTime: Boolean = false
        get() = SharedPrefGameState.isOutOfTime
        set(value) {
            field = value
            SharedPrefGameState.isOutOfTime = value
        }

    var answerData: AnswerData? = null

    /**
     * True when the persisted list of files not yet uploaded is null or empty.
     */
    val areAllFilesUploaded: Boolean
        get() = SharedPrefGameState.notUploadedFiles.isNullOrEmpty()

    /**
     * Seeded from the persisted locked tasks, or from an empty list when nothing was saved.
     */
    private var lockedTasksList: MutableLiveData<MutableList<LockedTask>> =
        MutableLiveData<MutableList<LockedTask>>().default(SharedPrefGameState.lockedTasks ?: mutableListOf())

    /**
     * Each read runs the expiry filter, which rewrites prefs and reassigns the LiveData value, so
     * observers are notified on every access and the read must happen on the main thread.
     */
    val activeLockedTasksList: MutableLiveData<MutableList<LockedTask>>
        get() {
            return removeInActiveLockedTasks()
        }

    /**
     * Returns the list as stored, without filtering, so it can still hold tasks whose lock time
     * has run out.
     */
    fun getLockedTasksListCurrentValue(): MutableList<LockedTask>? {
        return lockedTasksList.value
    }

    /**
     * Loaded once at construction; saveOpenedTask and removeOpenedTask write the whole list back
     * after each change.
     */
    var openedTasks: MutableList<OpenedTask> = SharedPrefGameState.openedTasks ?: mutableListOf()

    var openTaskAnswerId: String? = null

    /**
     * Clearing to null first resets openedByTeammate on the task being dropped; every assignment
     * is mirrored into openedTask. The null initializer does not run this setter.
     */
    var openedQuestionTask: Task? = null
        set(value) {
            if (value == null) {
                field?.openedByTeammate = false
            }
            field = value
            openedTask.value = value
        }

    val openedTask: MutableLiveData<Task?> = MutableLiveData()

    val isGameFinished = MutableLiveData<Boolean>().default(SharedPrefGameState.isGameFinished)
    val isGameStarted = MutableLiveData<Boolean>().default(SharedPrefGameState.isGameStarted)

    val gameFragments = MutableLiveData<List<GameFragment>>().default(null)

    private val showScannerNavItem = MutableLiveData<Boolean>().default(false)
    val shouldShowScannerNavItem: MutableLiveData<Boolean>
        get() = showScannerNavItem
    var scannerCodesList: MutableList<Rule> = mutableListOf()

    /**
     * Of these limit collections, clearCachedData clears only showTasksOnMapTimeLimits; the others
     * keep their entries across sessions.
     */
    var showTasksOnMapTimeLimits = mutableListOf<Pair<String, Double>>()
    var showTasksInListTimeLimits = mutableListOf<Pair<String, Double>>()
    var showTasksOnPlaygroundTimeLimits = HashMap<Int, MutableList<Pair<String, Double>>>()
    var activateListTimeLimits = mutableListOf<Pair<String, Double>>()
    var timeFromTaskFinishedTimeLimits = mutableListOf<Rule>()
    var finishTimeLimits = mutableListOf<Pair<String, Double>>()

    val score = MutableLiveData<Int>().default(0)
    val questionsAnswered = MutableLiveData<Int>().default(0)
    val timePlayedInSeconds = MutableLiveData<Long>().default(SharedPrefGameState.timePlayedInSeconds ?: 0L)

    val userLocation = MutableLiveData<Location?>()
    val odometerInKm = MutableLiveData<Float>().default(0f)
    var closestFinishTime: Pair<String, Double>? = null
    val activeSuperPower = MutableLiveData<Task.SuperPower?>()

    /**
     * Must stay declared before activatedBomb, whose initializer reads this list; property
     * initializers run in declaration order.
     */
    val activatedBombsList = removeOldActivatedBombs()
    /**
     * Starts as the first stored bomb for the selected team and event, where firebaseEventId takes
     * precedence over the selected event's id.
     */
    val activatedBomb = MutableLiveData<ActivatedBomb>().default(
        activatedBombsList.firstOrNull { it.teamId == SharedPref.selectedTeamId && it.eventId == (SharedPref.firebaseEventId ?: SharedPref.selectedEvent?.id) }
    )


    /**
     * Built from persisted super powers minus expired ones; activeSuperPower is not seeded from
     * it.
     */
    val superPowersList = removeInActiveSuperPowers()
    val refreshView = MutableLiveData<Event<Boolean>?>()

    val activeMapTile =
        MutableLiveData<MapTile>().default(SharedPrefGameState.mapTile)
    /**
     * Set from the filtered list in removeInActiveLockedTasks and reset in clearCachedData.
     */
    var isAnyTaskLockedCurrently = false

    var isMeetingPointDialogSeen = false
    val fakeLocation = MutableLiveData<Boolean?>()
    var isGoToMeetingPointBtnClicked = false
    val answerTimeOver = MutableLiveData<Event<Boolean>>()
    val appOnBackground = MutableLiveData<Event<Boolean>>()
    val taskTimeLimitPassed = MutableLiveData<Boolean>()
    val syncData = MutableLiveData<Boolean>()
    val gameFinishedReason = MutableLiveData<String>().default(SharedPrefGameState.gameFinishedReason)
    val muteChat = MutableLiveData<Boolean>().default(SharedPrefGameState.muteChat)

    fun notifyActiveLockedTasksList() {
        lockedTasksList.notifyObserver()
    }

    fun setTaskTimeLimitPassed() {
        Logger.d(TAG, "setTaskTimeLimitPassed")
        taskTimeLimitPassed.value = true
    }

    fun setAppOnBackground(isOnBackground: Boolean) {
        Logger.d(TAG, "setAppOnBackground: $isOnBackground")
        appOnBackground.value = Event(isOnBackground)
    }

    fun setAnswerTimeOver(isOver: Boolean) {
        Logger.d(TAG, "setAnswerTimeOver: $isOver")
        answerTimeOver.value = Event(isOver)
    }

    fun setActiveMapTile(mapTile: MapTile) {
        Logger.d(TAG, "setActiveMapTile: $mapTile")
        SharedPrefGameState.mapTile = mapTile
        activeMapTile.value = mapTile
    }

    /**
     * A false argument does nothing; a true one posts a fresh Event wrapper.
     */
    fun setRefreshView(refresh: Boolean) {
        if (!refresh) return
        Logger.d(TAG, "setRefreshView: $refresh")
        refreshView.value = Event(true)
    }

    private fun setActiveSuperPower(superPower: Task.SuperPower?) {
        Logger.d(TAG, "setActiveSuperPower: $superPower")
        activeSuperPower.value = superPower
        setRefreshView(true)
    }

    fun saveActiveSuperPowersList() {
        Logger.d(TAG, "saveActiveSuperPowersList: $superPowersList")
        SharedPrefGameState.superPowers = superPowersList
    }

    /**
     * Only the entry matching the currently active power's team and event is dropped. The list is
     * not persisted here; saveActiveSuperPowersList does that.
     */
    fun addSuperPower(superPower: Task.SuperPower) {
        Logger.d(TAG, "addSuperPower: $superPower")
        removeSuperPower()
        superPowersList.add(superPower)
        setActiveSuperPower(superPower)
    }

    /**
     * Matches by teamId and eventId rather than identity; the active power is cleared even when no
     * entry matches.
     */
    fun removeSuperPower() {
        val currentSuperPower = activeSuperPower.value ?: return
        val superPowerToRemove =
            superPowersList.find { it.teamId == currentSuperPower.teamId && it.eventId == currentSuperPower.eventId }
        if (superPowerToRemove != null) {
            superPowersList.remove(superPowerToRemove)
        }
        setActiveSuperPower(null)
    }

    fun saveActivatedBombsList() {
        Logger.d(TAG, "saveActivatedBombsList: $activatedBombsList")
        SharedPrefGameState.bombs = activatedBombsList
    }

    /**
     * Unlike removeActivatedBomb, this persists the list immediately.
     */
    fun addActivatedBomb(
        bomb: ActivatedBomb
    ) {
        Logger.d(TAG, "addActivatedBomb: $bomb")
        activatedBombsList.add(bomb)
        activatedBomb.value = bomb
        saveActivatedBombsList()
    }

    /**
     * Changes only the observed bomb; activatedBombsList keeps its stored entry.
     */
    fun updateActivatedBomb(bomb: ActivatedBomb) {
        Logger.d(TAG, "updateActivatedBomb: $bomb")
        activatedBomb.value = bomb
    }

    fun removeActivatedBomb() {
        val bomb = activatedBomb.value ?: return
        val bombToRemove =
            activatedBombsList.find { it.teamId == bomb.teamId && it.eventId == bomb.eventId }
        if (bombToRemove != null) {
            activatedBombsList.remove(bombToRemove)
        }
        Logger.d(TAG, "removeActivatedBomb: $bomb")
        activatedBomb.value = null
    }

    /**
     * Unlike setActiveSuperPower, this does not trigger a view refresh.
     */
    fun updateActiveSuperPower(superPower: Task.SuperPower) {
        activeSuperPower.value = superPower
    }

    /**
     * Keeps LocationUtil's running total in step with the value observers see.
     */
    fun setOdometerInKm(odometer: Float) {
        Logger.d(TAG, "setOdometer: $odometer")
        LocationUtil.totalDistanceInKm = odometer
        odometerInKm.value = odometer
    }

    fun setUserLocation(location: Location) {
        Logger.d(TAG, "setUserLocation: $location")
        userLocation.value = location
    }

    fun setFakeLocation(isFake: Boolean) {
        Logger.d(TAG, "setFakeLocation: $isFake")
        fakeLocation.value = isFake
    }

    fun setShouldShowScannerNavItem(shouldShow: Boolean) {
        Logger.d(TAG, "setShouldShowScannerNavItem: $shouldShow")
        showScannerNavItem.value = shouldShow
    }

    fun setGameFragments(fragments: List<GameFragment>?) {
        gameFragments.value = fragments
    }

    fun setIsGameFinished(isFinished: Boolean) {
        Logger.d(TAG, "setIsGameFinished: $isFinished")
        SharedPrefGameState.isGameFinished = isFinished
        isGameFinished.value = isFinished
    }

    fun setIsGameStarted(isStarted: Boolean) {
        Logger.d(TAG, "setIsGameStarted: $isStarted")
        SharedPrefGameState.isGameStarted = isStarted
        isGameStarted.value = isStarted
    }

    fun setScore(score: Int) {
        Logger.d(TAG, "setScore: $score")
        this.score.value = score
    }

    fun setQuestionsAnswered(answered: Int) {
        Logger.d(TAG, "setQuestionsAnswered: $answered")
        questionsAnswered.value = answered
    }

    fun setTimePlayedInSeconds(seconds: Long) {
        SharedPrefGameState.timePlayedInSeconds = seconds
        timePlayedInSeconds.value = seconds
    }

    fun setGameFinishedReason(reason: String) {
        Logger.d(TAG, "setGameFinishedReason: $reason")
        SharedPrefGameState.gameFinishedReason = reason
        gameFinishedReason.value = reason
    }

    fun saveOpenedTask(openedTask: OpenedTask) {
        Logger.d(TAG, "saveOpenedTask: $openedTask")
        openedTasks.add(openedTask)
        SharedPrefGameState.openedTasks = openedTasks
    }

    fun removeOpenedTask(openedTask: OpenedTask) {
        Logger.d(TAG, "removeOpenedTask: $openedTask")
        openedTasks.remove(openedTask)
        SharedPrefGameState.openedTasks = openedTasks
    }

    private fun saveActiveLockedTaskList(lockedTaskList: MutableList<LockedTask>?) {
        Logger.d(TAG, "saveLockedTaskList: $lockedTaskList")
        SharedPrefGameState.lockedTasks = lockedTaskList
    }

    /**
     * Does nothing when the list value is null. Filtering right after adding means a task that is
     * already past its limit is dropped at once.
     */
    fun addLockedTask(lockedTask: LockedTask) {
        Logger.d(TAG, "addLockedTask: $lockedTask")
        lockedTasksList.value?.add(lockedTask)
        removeInActiveLockedTasks()
    }

    fun removeLockedTask(lockedTask: LockedTask) {
        Logger.d(TAG, "removeLockedTask: $lockedTask")
        lockedTasksList.value?.remove(lockedTask)
        removeInActiveLockedTasks()
    }

    fun setSyncData() {
        Logger.d(TAG, "setSyncData: true")
        syncData.value = true
    }

    /**
     * Toggles from the persisted value rather than the LiveData, then stores the result in both.
     */
    fun setMuteChat() {
        val value = !SharedPrefGameState.muteChat
        muteChat.value = value
        SharedPrefGameState.muteChat = value
    }

    /**
     * Millis are truncated to seconds before comparing: timeStampMills 1_700_000_000_500 with a 60
     * s limit expires at 1_700_000_060, and the task is dropped once now reaches that second. A
     * null list stays null, is saved as null and leaves isAnyTaskLockedCurrently false.
     */
    private fun removeInActiveLockedTasks(): MutableLiveData<MutableList<LockedTask>> {
        val items = lockedTasksList.value?.filter { task ->
            //keep only tasks whose lock time has not run out yet
            TimeUnit.MILLISECONDS.toSeconds(task.timeStampMills) + task.timeLimitInSeconds > TimeUnit.MILLISECONDS.toSeconds(
                System.currentTimeMillis()
            )
        }?.toMutableList()
        saveActiveLockedTaskList(items)
        lockedTasksList.value = items
        isAnyTaskLockedCurrently = !items.isNullOrEmpty()
        Logger.d(TAG, "removeInActiveLockedTasks, current active list size ${items?.size}")
        return lockedTasksList
    }

    /**
     * A power with a timer stays while activatedTimeStampSeconds plus timer exceeds now: activated
     * at 1000 with timer 300, it stays until 1300. A missing timestamp yields 0, so that power is
     * dropped; powers without a timer always stay.
     */
    private fun removeInActiveSuperPowers(): MutableList<Task.SuperPower> {
        return SharedPrefGameState.superPowers?.filter { superPower ->
            if (superPower.timer != null) {
                //check if activated timestamp valid and timer not over
                (superPower.activatedTimeStampSeconds?.plus(superPower.timer!!) ?: 0L) > TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())
            } else {
                //if not then true
                true
            }
        }?.toMutableList() ?: mutableListOf()
    }

    /**
     * Same rule as for super powers: activated at 1000 with timer 60, a bomb stays until 1060; no
     * timestamp means dropped, no timer means kept.
     */
    private fun removeOldActivatedBombs(): MutableList<ActivatedBomb> {
        return SharedPrefGameState.bombs?.filter { bomb ->
            if (bomb.timer != null) {
                //check if activatedBombTimeStampValid and timer not over
                (bomb.activatedTimeStampSeconds?.plus(bomb.timer!!) ?: 0L) > TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())
            } else {
                //if not then true
                true
            }
        }?.toMutableList() ?: mutableListOf()
    }

    /**
     * Most values are reset through LiveData only, so prefs such as isGameFinished or
     * timePlayedInSeconds keep their stored values. openedTasks, the locked-task list,
     * superPowersList and activatedBombsList are not cleared here.
     */
    override fun clearCachedData() {
        Logger.d(TAG, "clearCachedData")

        isGameFinished.value = false
        isGameStarted.value = false
        score.value = 0
        questionsAnswered.value = 0
        timePlayedInSeconds.value = 0
        // Goes through the setter, so openedTask is cleared as well and the previous task's
        // openedByTeammate is reset.
        openedQuestionTask = null
        gameFragments.value = null
        isAnyTaskLockedCurrently = false
        showTasksOnMapTimeLimits.clear()
        isMeetingPointDialogSeen = false
        closestFinishTime = null
        showScannerNavItem.value = false
        activeSuperPower.value = null
        activatedBomb.value = null
        activeMapTile.value = null
        fakeLocation.value = false
        // The setter also writes false to SharedPrefGameState.isOutOfTime.
        isGameOutOfTime = false
        openTaskAnswerId = null
        odometerInKm.value = null
    }
}
