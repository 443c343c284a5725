/*
 * Works out which game tasks the current team sees in the list, on the map and on one playground,
 * and decides whether a tap or a scanned code opens a task. The teams, answers, tags and
 * refresh-signal LiveData all feed refresh(), which calls the list, map and playground helpers
 * with the same answers, play time and tags. Each result is posted only when its task ids changed.
 * Locked tasks arrive through a separate observer and are read by openTask and onCodeScanned to
 * refuse those tasks. The observers are added in init and must be removed in onCleared, because
 * observeForever has no lifecycle to end them.
 */
package ee.calvitix.v2.tasks

import android.content.Context
import android.location.Location

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import ee.calvitix.v2.base.BaseViewModel
import ee.calvitix.v2.map.MarkerTaskData
import ee.calvitix.v2.model.`object`.Bomb
import ee.calvitix.v2.model.`object`.LatLngData
import ee.calvitix.v2.model.`object`.LockedTask
import ee.calvitix.v2.model.response.GameFileResponse.Task
import ee.calvitix.v2.repository.AnswersRepository
import ee.calvitix.v2.repository.SuperPowerRepository
import ee.calvitix.v2.utils.LocationUtil
import ee.calvitix.v2.utils.LockedTasksUtil
import ee.calvitix.v2.utils.ParseFlexiRulesUtil
import ee.calvitix.v2.utils.TasksInListUtil
import ee.calvitix.v2.utils.TasksOnMapUtil
import ee.calvitix.v2.utils.TasksOnPlaygroundUtil

/**
 * The tasks a game view shows (map, list or one playground) by the rules of the game file, the
 * team's locked tasks and the event's bombs, and the opening of a task by a tap or a scanned code. The lists are worked
 * out again when the teams, the answers or the tags change, or when the game asks for a refresh;
 * a list is posted only when its tasks changed.
 */
class TasksViewModel(context: Context) : BaseViewModel(context) {

    private val answersRepository = AnswersRepository.getInstance()

    val tasksInList = MutableLiveData<List<Task>>()
    val tasksOnMap = MutableLiveData<List<MarkerTaskData>>()
    val tasksOnPlayground = MutableLiveData<List<Task>>()
    val lockedTasks = MutableLiveData<List<LockedTask>>()
    val bombsOnMap = MutableLiveData<List<Bomb>>()

    /**
     * The playground (its place in the game file's playgrounds) whose tasks tasksOnPlayground
     * holds; null for the other views.
     */
    var playgroundNumber: Int? = null
        set(value) {
            field = value
            // Setting a number, or null, re-runs every list at once; with null the playground list
            // keeps its last value, since refresh computes it only for a number.
            refresh()
        }

    /**
     * One observer serves four sources of different types, so it ignores the value it gets and
     * refresh reads every input afresh.
     */
    private val refreshObserver = Observer<Any?> { refresh() }
    private val lockedTasksObserver = Observer<MutableList<LockedTask>?> { updateLockedTasks(it) }

    init {
        // observeForever delivers a source's current value at once if it has one, so refresh can
        // run several times during construction; it returns early while gameFile is null.
        teamRepository.teams.observeForever(refreshObserver)
        answersRepository.answers.observeForever(refreshObserver)
        tagsRepository.tags.observeForever(refreshObserver)
        gameOnRepository.refreshView.observeForever(refreshObserver)
        // Reading activeLockedTasksList drops the expired locks and posts the list again.
        gameOnRepository.activeLockedTasksList.observeForever(lockedTasksObserver)
    }

    override fun onCleared() {
        // The same observer instances must be removed here; otherwise observeForever keeps the
        // repositories referencing this view model, and it goes on refreshing after it is cleared.
        teamRepository.teams.removeObserver(refreshObserver)
        answersRepository.answers.removeObserver(refreshObserver)
        tagsRepository.tags.removeObserver(refreshObserver)
        gameOnRepository.refreshView.removeObserver(refreshObserver)
        gameOnRepository.activeLockedTasksList.removeObserver(lockedTasksObserver)
        super.onCleared()
    }

    fun refresh() {
        // Without a game file nothing is computed and every LiveData keeps its previous value.
        val game = gameFile ?: return
        val answers = answersRepository.answers.value
        val time = gameOnRepository.timePlayedInSeconds.value
        val tags = tagsRepository.tags.value

        val inList = TasksInListUtil.getTasksInList(team, answers, game, time, tags = tags)
        // Lists are compared by ids in order, so a list with the same ids in the same order is not
        // posted again even if other task fields differ; while the value is still null, any
        // result, even an empty one, is posted.
        if (inList.map { it.id } != tasksInList.value?.map { it.id }) tasksInList.value = inList

        val onMap = TasksOnMapUtil.getTasksOnMap(team, answers, game, time, tags = tags)
        // The helper gives task and point pairs; they are compared with the posted MarkerTaskData
        // by task id, and each pair is wrapped with the game's pin intro and navigation flags only
        // when the list is posted.
        if (onMap.map { it.first.id } != tasksOnMap.value?.map { it.task.id }) {
            tasksOnMap.value = onMap.map { (task, point) ->
                MarkerTaskData(
                    pinInfo = task.pinInfoData,
                    showIntro = game.showShortIntroUnderPin,
                    task = task,
                    points = point,
                    allowNavigation = game.allowNavigation
                )
            }
        }

        val bombs = gameOnRepository.bombsOnMapList.orEmpty()
        // This compares identity, not contents: the list is posted whenever the repository hands
        // out a different list instance, and orEmpty gives an empty list when there is none.
        if (bombs !== bombsOnMap.value) bombsOnMap.value = bombs

        playgroundNumber?.let { number ->
            val onPlayground = TasksOnPlaygroundUtil.getTasksOnPlayground(number, team, answers, game, time, tags = tags)
            if (onPlayground.map { it.id } != tasksOnPlayground.value?.map { it.id }) tasksOnPlayground.value = onPlayground
        }
    }

    private fun updateLockedTasks(list: List<LockedTask>?) {
        // orEmpty keeps lockedTasks non-null once it has been updated, so an empty or missing list
        // means no task is locked.
        lockedTasks.value = LockedTasksUtil.parseCurrentTeamLockedTasks(team, eventId, list).orEmpty()
    }

    /**
     * Opens the tapped task when its activate rule holds for this tap (LIST_CLICK, MAP_CLICK or
     * PLAYGROUND_CLICK), when it has no activate rule, or when the view lets a tap activate it
     * (clickActivation). A locked task does not open. Returns whether it opened.
     */
    fun openTask(
        task: Task,
        isListClick: Boolean = false,
        isMapClick: Boolean = false,
        isPlaygroundClick: Boolean = false,
        clickActivation: Boolean = false
    ): Boolean {
        // The lock check comes first, so a locked task stays closed even with clickActivation.
        if (lockedTasks.value?.any { it.taskId == task.id } == true) return false
        // The activate rule is looked up among the game file's points by task id; a task with no
        // point, or with a point that has no activate rule, opens on any tap.
        val rule = gameFile?.points?.find { it.taskId == task.id }?.activate
        val activated = clickActivation || rule == null || ParseFlexiRulesUtil.isRuleTrue(
            task,
            rule,
            team,
            answersRepository.answers.value,
            gameOnRepository.timePlayedInSeconds.value,
            null,
            isListClick = isListClick,
            isMapClick = isMapClick,
            tags = tagsRepository.tags.value,
            isPlaygroundClick = isPlaygroundClick
        )
        if (!activated) return false
        gameOnRepository.openedQuestionTask = task
        return true
    }

    /**
     * Stores the scanned code with the team (a QR code apart from other codes), then opens the
     * first unfinished task whose activate rule holds for this scanned code and names it (QR or
     * BARCODE rule). Returns whether a task opened.
     */
    fun onCodeScanned(code: String, qrCode: Boolean): Boolean {
        val game = gameFile ?: return false
        val eventId = eventId
        val teamId = teamId
        // The code is stored whenever the event and team are known, even when no task opens.
        if (eventId != null && teamId != null) teamRepository.addScannedCode(eventId, teamId, code, qrCode)
        // Points are tried in game file order and the first match wins; a point whose task is
        // missing from game.tasks, or that has no activate rule, is skipped. If two unfinished
        // tasks both list the code, only the earlier point's task opens.
        val task = game.points.orEmpty().firstNotNullOfOrNull { point ->
            val task = game.tasks?.find { it.id == point.taskId } ?: return@firstNotNullOfOrNull null
            val rule = point.activate ?: return@firstNotNullOfOrNull null
            if (task.isTaskFinished == true || lockedTasks.value?.any { it.taskId == task.id } == true) {
                return@firstNotNullOfOrNull null
            }
            val ruleTrue = ParseFlexiRulesUtil.isRuleTrue(
                task,
                rule,
                team,
                answersRepository.answers.value,
                gameOnRepository.timePlayedInSeconds.value,
                null,
                scannerCode = code,
                tags = tagsRepository.tags.value
            )
            // Evaluating the rule registers its codes with the task.
            task.takeIf { ruleTrue && task.scannerCodeList?.any { it.value == code } == true }
        } ?: return false
        gameOnRepository.openedQuestionTask = task
        return true
    }

    /**
     * Drops the team's bomb at the tapped place: a BOMB point in the event's points, active for
     * teams within the super power's value (metres) of it. The bomb super power is then used up.
     * Gives the dropped bomb, null when none was dropped.
     */
    fun dropBomb(latLng: LatLngData): Bomb? {
        val eventId = eventId ?: return null
        val superPower = gameOnRepository.activeSuperPower.value ?: return null
        val lat = latLng.lat.toFloat()
        val lng = latLng.lng.toFloat()
        // The super power's value is the radius, so a null value gives the bomb a null radius. The
        // coordinates are narrowed to Float, which keeps about seven significant digits.
        val radius = superPower.value?.toFloat()
        val bomb = Bomb(
            activate = Bomb.Activate(lat, lng, radius),
            location = Bomb.Location(lat, lng, radius),
            teamId = teamId
        )
        // The bomb is stored for the event before the super power is removed, so the power is used
        // up only after the drop has been handed to the repository.
        SuperPowerRepository.getInstance().addBomb(eventId, bomb)
        gameOnRepository.removeSuperPower()
        return bomb
    }

    /**
     * Test mode: the place the map looks at becomes the user's location, as if the device gave it.
     */
    fun setFakeLocation(latLng: LatLngData) {
        val location = Location("fake").apply {
            latitude = latLng.lat
            longitude = latLng.lng
            time = System.currentTimeMillis()
        }
        LocationUtil.setFakeLocation(location)
    }
}
