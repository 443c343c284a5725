/*
 * Holds the game screen's state and pushes derived values into shared repositories. Its
 * constructor publishes the game file's fixed info and attaches forever-observers to answers,
 * teams, players and the game-started flag, which onCleared detaches. It then checks the team,
 * starts location updates and runs a loop every second. Data flows from Firestore snapshots into
 * the repositories, on to the observers and into updateGame, which writes fragments, score, time
 * limits and the finished state back to gameOnRepository. Nothing is worked out until checkTeam
 * has set listeningTeamId, and once the game is finished, the view list, chat and finish rules are
 * left alone.
 */
package ee.calvitix.v2.main

import android.content.Context
import android.location.Location
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.google.firebase.firestore.ListenerRegistration
import ee.calvitix.v2.base.BaseViewModel
import ee.calvitix.v2.customview.CustomGameInfoView
import ee.calvitix.v2.extension.formatSecondsTimeAsTimer
import ee.calvitix.v2.extension.getTranslationText
import ee.calvitix.v2.helpers.Event
import ee.calvitix.v2.main.adapter.GameFragment
import ee.calvitix.v2.model.`object`.ActivatedBomb
import ee.calvitix.v2.model.`object`.AnswerData
import ee.calvitix.v2.model.`object`.AnsweredQuestionProgress
import ee.calvitix.v2.model.`object`.OurApiLocation
import ee.calvitix.v2.model.`object`.TagData
import ee.calvitix.v2.model.response.GameFileResponse
import ee.calvitix.v2.model.response.Player
import ee.calvitix.v2.model.response.TeamResponse
import ee.calvitix.v2.network.ApiInterface
import ee.calvitix.v2.network.ApiServer
import ee.calvitix.v2.repository.AnswersRepository
import ee.calvitix.v2.repository.LocationRepository
import ee.calvitix.v2.utils.GameOnUtil
import ee.calvitix.v2.superpower.SuperPowerManager
import ee.calvitix.v2.utils.LocationUtil
import ee.calvitix.v2.utils.NetworkConnectionUtil
import ee.calvitix.v2.utils.ParseFlexiRulesUtil
import ee.calvitix.v2.utils.ParseResponseUtil
import ee.calvitix.v2.utils.ParseRulesUtil
import ee.calvitix.v2.utils.SharedPref
import ee.calvitix.v2.utils.SharedPrefTestSettings
import ee.calvitix.v2.utils.TasksInListUtil
import ee.calvitix.v2.utils.TasksOnMapUtil
import ee.calvitix.v2.utils.TasksOnPlaygroundUtil
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/**
 * The state of the game screen. Once the team is known it listens to the team's answers and the
 * event's teams in Firestore and, every second while the game runs, counts the time played and
 * works the rules out again: which game views have tasks, the finish rules and the timer, the
 * score and progress. It also starts the location updates (activating location tasks and logging
 * the track to /v3/play/logs).
 */
class MainNavigationDrawerViewModel(context: Context) : BaseViewModel(context) {

    companion object {
        /**
         * The timer blinks once 60 seconds or fewer are left to the nearest finish time.
         */
        private const val BLINKING_FROM_SECONDS = 60L
        /**
         * This many location fixes are collected before one log request is sent.
         */
        private const val LOCATIONS_PER_LOG = 10
    }

    private val TAG = "BASE_TAG_" + javaClass.simpleName

    var currentGameFragment: GameFragment? = null

    /**
     * False while the permissions the game needs are missing; the first check that finds them all
     * granted after that restarts the screen.
     */
    var arePermissionsOk = true

    val isGameFinished: Boolean?
        get() = gameOnRepository.isGameFinished.value

    /**
     * Questions and the scanner need no connection here: answers are kept until they are synced.
     */
    val connectionRequired: Boolean
        get() = false

    /**
     * updateGame writes these fragments. After the game finishes, finishGame sends the same list
     * again.
     */
    val gameTypeButtons: LiveData<List<GameFragment>> = gameOnRepository.gameFragments
    val closeQuestionView = MutableLiveData<Event<Boolean>>()
    val closeKeyboard = MutableLiveData<Event<Boolean>>()
    val restartApp = MutableLiveData<Event<Boolean>>()
    val addChatView = MutableLiveData<Event<Boolean>>()
    val showEnterTeamName = MutableLiveData<Event<Boolean>>()
    val timerBlinking = MutableLiveData<Event<Boolean>>()
    val exit = MutableLiveData<Event<Boolean>>()
    val showResultView = MutableLiveData<Event<String>>()
    val showMeetingPointDialog = MutableLiveData<Event<Pair<String?, String?>>>()

    val showLogoUrl = MutableLiveData<String?>()
    val showGameInfoTitle = MutableLiveData<String?>()
    val showGameInfoContent = MutableLiveData<String?>()
    val gameFinishedReason: LiveData<String> = gameOnRepository.gameFinishedReason
    val outro = MutableLiveData<String?>()
    val showTeamName = MutableLiveData<String?>()

    val showCancelBtnInfoView = MutableLiveData<Boolean>()
    val showTestTitle = MutableLiveData<Boolean>()
    val showMeetingPoint = MutableLiveData<Boolean>()
    val showGameInfoViewModel = MutableLiveData<Boolean>()
    val showEnterPlayerName = MutableLiveData<Boolean>()
    val showSyncing = MutableLiveData<Boolean>()
    val showScore = MutableLiveData<Boolean>()
    val showTeamInfo = MutableLiveData<Boolean>()
    val showScanner = MutableLiveData<Boolean>()
    val showTags = MutableLiveData<Boolean>()
    val showMap = MutableLiveData<Boolean>()
    val showResults = MutableLiveData<Boolean>()
    val showFakeLocation = MutableLiveData<Boolean>()

    val showGameFinishedView = MutableLiveData<Boolean?>()
    /**
     * Holds the timer text and whether the game file hides the game time.
     */
    val gameUiTimer = MutableLiveData<Pair<String?, Boolean?>?>()
    /**
     * Holds a label key and an enabled flag. The value is null whenever the ready button should
     * not show.
     */
    val startReadyGameBtn = MutableLiveData<Pair<String?, Boolean>?>()
    val startReadyGameBtnInfoView = MutableLiveData<CustomGameInfoView.GameInfoBtn?>()
    val showInactiveView: LiveData<ActivatedBomb> = gameOnRepository.activatedBomb
    val updateScore = MutableLiveData<Int>()
    val updateQuestionsAnsweredProgress = MutableLiveData<AnsweredQuestionProgress?>()
    val userLocation = MutableLiveData<Location>()
    val gameStarted: LiveData<Boolean> = gameOnRepository.isGameStarted
    val openedTask: LiveData<GameFileResponse.Task?> = gameOnRepository.openedTask
    val odometer: LiveData<Float> = gameOnRepository.odometerInKm

    private val answersRepository = AnswersRepository.getInstance()
    private var answersListener: ListenerRegistration? = null
    private var teamsListener: ListenerRegistration? = null
    /**
     * The team whose Firestore listeners are active. It stays null until checkTeam finds both ids,
     * and while it is null updateGame does nothing and the loop keeps calling checkTeam.
     */
    private var listeningTeamId: String? = null
    /**
     * The intro info view opens at most once for each view model.
     */
    private var introShown = false
    /**
     * The chat view is asked for at most once.
     */
    private var chatViewAdded = false
    /**
     * Holds the last blink state sent, so that timerBlinking fires only on a change.
     */
    private var blinking = false

    // Location tasks activated while the player is inside their radius; they are not opened again
    // until the player has left it.
    private val activeLocationTasks = mutableSetOf<String>()
    /**
     * Holds fixes that wait for the next log request. It is cleared each time a request is built.
     */
    private val locationsToLog = mutableListOf<OurApiLocation>()

    /**
     * A change in answers or teams reruns the rules at once instead of waiting for the next tick.
     */
    private val answersObserver = Observer<List<AnswerData>?> { updateGame() }
    private val teamsObserver = Observer<List<TeamResponse>?> { updateGame() }
    private val playersObserver = Observer<List<Player>?> { updateStartButtons() }
    private val gameStartedObserver = Observer<Boolean> { updateStartButtons() }

    init {
        val game = gameFile
        showLogoUrl.value = game?.logoUrl
        showGameInfoTitle.value = game?.title
        showGameInfoContent.value = replaceDynamicFields(game?.intro)
        outro.value = game?.outro
        showMeetingPoint.value = game?.afterFinishMeetingPoint != null
        showTestTitle.value = SharedPrefTestSettings.testModeEnabled
        showFakeLocation.value = SharedPrefTestSettings.testModeEnabled
        showResults.value = game?.system?.statsEnabled == true
        // The tags view is offered only when at least one task has a tag.
        showTags.value = game?.tasks?.any { !it.tags.isNullOrEmpty() } == true
        // The code list is cleared before it is parsed again, so codes from an earlier parse do
        // not stay.
        gameOnRepository.scannerCodesList.clear()
        ParseRulesUtil.parseScannerCodes(game, gameOnRepository.scannerCodesList)

        // These observers have no lifecycle owner, so onCleared removes each one. observeForever
        // delivers a value already set straight away, and updateGame then returns because
        // listeningTeamId is still null.
        answersRepository.answers.observeForever(answersObserver)
        teamRepository.teams.observeForever(teamsObserver)
        teamRepository.players.observeForever(playersObserver)
        gameOnRepository.isGameStarted.observeForever(gameStartedObserver)

        // A game that is already finished shows its finished view at once.
        if (gameOnRepository.isGameFinished.value == true) showGameFinishedView.value = true
        checkTeam()
        startLocationUpdates()
        launch {
            while (isActive) {
                // The delay comes first, so the first tick, and the first second of time played,
                // comes one second after start.
                delay(1000)
                onEverySecond()
            }
        }
    }

    override fun onCleared() {
        answersRepository.answers.removeObserver(answersObserver)
        teamRepository.teams.removeObserver(teamsObserver)
        teamRepository.players.removeObserver(playersObserver)
        gameOnRepository.isGameStarted.removeObserver(gameStartedObserver)
        answersListener?.remove()
        teamsListener?.remove()
        LocationUtil.stopLocationUpdates()
        SuperPowerManager.stop()
        super.onCleared()
    }

    /**
     * Without a team the team (or player) registration is shown; once the team is known its data
     * is listened to, a team game starts and the game info is shown.
     */
    private fun checkTeam() {
        val teamId = teamId
        val eventId = eventId
        showTeamInfo.value = teamId != null
        showTeamName.value = teamNameValue
        // Both the event id and the team id are needed before any team data is listened to.
        if (teamId == null || eventId == null) {
            // With several players per team, player name entry is shown. Otherwise the team name
            // event is sent only if none has been sent yet.
            if (multiplePlayersPerTeam) {
                if (showEnterPlayerName.value != true) showEnterPlayerName.value = true
            } else if (showEnterTeamName.value == null) showEnterTeamName.value = Event(true)
            updateStartButtons()
            return
        }
        // Further calls for the same team return here, so the listeners are not registered twice.
        if (listeningTeamId == teamId) return
        listeningTeamId = teamId
        // The team name entry is closed only when it was opened before.
        if (showEnterTeamName.value != null) showEnterTeamName.value = Event(false)
        showEnterPlayerName.value = false
        listenToTeamData(eventId, teamId)
        loadTags(eventId, teamId)
        setPlayerOnline(true)
        // A game with one player per team starts as soon as the team is known. With several
        // players, the ready countdown starts it instead.
        if (!multiplePlayersPerTeam && gameOnRepository.isGameStarted.value != true && gameOnRepository.isGameFinished.value != true) {
            gameOnRepository.setIsGameStarted(true)
        }
        updateStartButtons()
        // The intro is not shown for a game that is already finished.
        if (!introShown && gameOnRepository.isGameFinished.value != true) {
            introShown = true
            showGameInfoViewModel.value = true
        }
        updateGame()
    }

    private fun listenToTeamData(eventId: String, teamId: String) {
        // Earlier listeners are removed before new ones are registered, so only one set stays
        // active.
        answersListener?.remove()
        teamsListener?.remove()
        answersListener = answersRepository.getAllAnswers(eventId, teamId, false).addSnapshotListener { snapshot, e ->
            if (e != null || snapshot == null) return@addSnapshotListener
            // The parsed answers go to the repository, and answersObserver then calls updateGame.
            answersRepository.setAnswers(ParseResponseUtil.parseAnswersResponse(snapshot.documents))
        }
        teamsListener = teamRepository.getDb().collection("events").document(eventId).collection("teams").addSnapshotListener { snapshot, e ->
            if (e != null || snapshot == null) return@addSnapshotListener
            // Documents that cannot be mapped to TeamResponse are skipped, so the other teams
            // still load.
            val teams = snapshot.documents.mapNotNull { doc ->
                try {
                    doc.toObject(TeamResponse::class.java)
                } catch (ex: Exception) {
                    null
                }
            }
            // The team's own document names it, also when the team was resumed.
            teams.find { it.variables?.TEAM_ID == teamId }?.name?.let {
                teamRepository.teamName = it
                showTeamName.value = it
            }
            teamRepository.teams.value = withOwnTeam(teams)
        }
    }

    /**
     * The tags of the game's tasks, each with the number of its tasks, checked as last chosen for
     * this event and team (all at first), after the select-all row.
     */
    private fun loadTags(eventId: String, teamId: String) {
        val saved = tagsRepository.getSavedTags(eventId, teamId)
        // For example, tasks tagged [a, b] and [a] give a with 2 and b with 1. A tag with no saved
        // entry starts checked.
        val tags = gameFile?.tasks.orEmpty().flatMap { it.tags.orEmpty() }.groupingBy { it }.eachCount().map { (name, count) ->
            TagData(name, count, saved.find { !it.selectAllTag && it.name == name }?.checked ?: true)
        }
        // The select-all row has an empty name and a count of 0. It is checked only when every tag
        // is checked, and also when there are no tags, because all() is true on an empty list.
        tagsRepository.setTags(listOf(TagData("", 0, tags.all { it.checked }, true)) + tags)
    }

    /**
     * The rules need this team's TEAM_ID; until the team's document exists it is known from the
     * registration alone.
     */
    private fun withOwnTeam(teams: List<TeamResponse>): List<TeamResponse> {
        // When no team document has this TEAM_ID yet, a team is added with the registered name and
        // this team's id.
        if (teams.any { it.variables?.TEAM_ID == teamId }) return teams
        return teams + TeamResponse(name = teamNameValue, variables = TeamResponse.Variables(TEAM_ID = teamId))
    }

    private fun updateStartButtons() {
        val started = gameOnRepository.isGameStarted.value == true
        val teamSelected = teamId != null
        val playerReady = teamRepository.players.value?.find { it.playerId == playerId }?.ready == true
        // The ready button shows only with several players per team, a chosen team, a game that
        // has not started and a player who is not ready.
        startReadyGameBtn.value = if (multiplePlayersPerTeam && teamSelected && !started && !playerReady) Pair("buttonReadyToPlay", true) else null
        startReadyGameBtnInfoView.value = CustomGameInfoView.GameInfoBtn(started, multiplePlayersPerTeam, playerReady, teamSelected)
        // Cancel is offered once the game has started, or always with one player per team.
        showCancelBtnInfoView.value = started || !multiplePlayersPerTeam
    }

    private fun onEverySecond() {
        // This keeps checking for a team until one is found, for example after registration ends.
        if (listeningTeamId == null) checkTeam()
        // SuperPowerManager.start is called on every tick once the team is known.
        if (listeningTeamId != null) SuperPowerManager.start()
        showSyncing.value = NetworkConnectionUtil.syncing
        val running = gameOnRepository.isGameStarted.value == true && gameOnRepository.isGameFinished.value != true
        if (running) {
            // Time played grows by one for each tick, and only while the game is started and not
            // finished, so time before the start or after the finish is not counted.
            gameOnRepository.setTimePlayedInSeconds((gameOnRepository.timePlayedInSeconds.value ?: 0L) + 1)
            updateGame()
        }
        // The bomb countdown runs on every tick, whatever the game state.
        countDownBomb()
    }

    /**
     * Works the game's rules out again for the current answers, team and time played.
     */
    private fun updateGame() {
        val game = gameFile ?: return
        if (listeningTeamId == null) return
        val team = team
        val answers = answersRepository.answers.value
        val timePlayed = gameOnRepository.timePlayedInSeconds.value ?: 0L
        val tags = tagsRepository.tags.value

        // These limit collections are cleared and then filled again by the util calls below.
        // timeFromTaskFinishedTimeLimits is shared by the map, list, playground and finish rules,
        // so it is cleared only once here.
        gameOnRepository.showTasksOnMapTimeLimits.clear()
        gameOnRepository.showTasksInListTimeLimits.clear()
        gameOnRepository.showTasksOnPlaygroundTimeLimits.clear()
        gameOnRepository.timeFromTaskFinishedTimeLimits.clear()
        val fragments = mutableListOf<GameFragment>()
        val onMap = TasksOnMapUtil.getTasksOnMap(team, answers, game, timePlayed, gameOnRepository.showTasksOnMapTimeLimits, gameOnRepository.timeFromTaskFinishedTimeLimits, tags)
        // The map view is always listed, with a flag saying whether it has tasks.
        fragments.add(GameFragment(MainNavigationDrawerActivity.FragmentTag.MAP_FRAGMENT, onMap.isNotEmpty()))
        // The quiz view is listed only when some point has showInList with a type other than
        // FALSE.
        if (game.points?.any { it.showInList != null && it.showInList?.type != "FALSE" } == true) {
            val inList = TasksInListUtil.getTasksInList(team, answers, game, timePlayed, gameOnRepository.showTasksInListTimeLimits, gameOnRepository.timeFromTaskFinishedTimeLimits, tags)
            fragments.add(GameFragment(MainNavigationDrawerActivity.FragmentTag.QUIZ_FRAGMENT, inList.isNotEmpty()))
        }
        // Each playground gets its own fragment by index, and its time limits are stored under
        // that index.
        game.playgrounds?.indices?.forEach { index ->
            val limits = mutableListOf<Pair<String, Double>>()
            val onPlayground = TasksOnPlaygroundUtil.getTasksOnPlayground(index, team, answers, game, timePlayed, limits, gameOnRepository.timeFromTaskFinishedTimeLimits, tags)
            gameOnRepository.showTasksOnPlaygroundTimeLimits[index] = limits
            fragments.add(GameFragment(MainNavigationDrawerActivity.FragmentTag.PLAYGROUND_FRAGMENT, onPlayground.isNotEmpty(), index))
        }

        // The score comes from the team document when it has an answer or bonus score. Otherwise
        // it is the sum of this team's answer scores with null counted as 0, so scores 10, null
        // and 5 give 15.
        val score = if (team?.answersScore != null || team?.bonusScore != null) GameOnUtil.getScore(team)
        else answers.orEmpty().filter { it.teamId == teamId }.sumOf { it.score ?: 0 }
        if (gameOnRepository.score.value != score) gameOnRepository.setScore(score)
        updateScore.value = score
        // Distinct task ids are counted, so two answers to one task count once. For example,
        // answers to tasks t1, t1 and t2 give 2 out of game.tasks.size.
        val answered = answers.orEmpty().filter { it.teamId == teamId }.mapNotNull { it.taskId }.distinct().size
        if (gameOnRepository.questionsAnswered.value != answered) gameOnRepository.setQuestionsAnswered(answered)
        updateQuestionsAnsweredProgress.value = AnsweredQuestionProgress(answered, game.tasks?.size ?: 0)
        showScore.value = isScoreVisible(game, timePlayed)
        val running = gameOnRepository.isGameStarted.value == true && gameOnRepository.isGameFinished.value != true
        // The scanner shows only while the game runs, and then when the game file turns it on,
        // scanner codes exist or the repository asks for it.
        showScanner.value = running && (game.showCodeScanner == true || gameOnRepository.scannerCodesList.isNotEmpty() || gameOnRepository.shouldShowScannerNavItem.value == true)
        showMap.value = gameOnRepository.isGameFinished.value == true && game.afterFinishMeetingPoint != null

        // After the finish, the fragment list, chat and finish rules are no longer updated, while
        // score and progress above still are.
        if (gameOnRepository.isGameFinished.value == true) return
        // The list is set only when it differs by equality, so the view is not rebuilt every
        // second.
        if (gameOnRepository.gameFragments.value != fragments) gameOnRepository.setGameFragments(fragments)
        if (chatViewAdded.not() && running && isChatAllowed()) {
            chatViewAdded = true
            addChatView.value = Event(true)
        }
        // Before the start there is no countdown timer and no finish check.
        if (gameOnRepository.isGameStarted.value != true) return

        gameOnRepository.finishTimeLimits.clear()
        // parseFinishRules fills finishTimeLimits, which updateTimer and finishGame then read, so
        // this step must run before both.
        val finished = ParseRulesUtil.parseFinishRules(team, answers, game, timePlayed, gameOnRepository.finishTimeLimits, gameOnRepository.timeFromTaskFinishedTimeLimits)
        updateTimer(timePlayed)
        // finishGame sets the finished flag, so the next updateGame stops at the finished check.
        if (finished) finishGame()
    }

    private fun isScoreVisible(game: GameFileResponse, timePlayed: Long): Boolean {
        // With hideScoreUntilPlayTime set to 600, the score is hidden for the first 10 minutes.
        // With hideScoreFromPlayTime set to 1800, it is hidden from 30 minutes of play on.
        if (game.hideScore == true) return false
        if (game.hideScoreUntilPlayTime != null && timePlayed < game.hideScoreUntilPlayTime) return false
        if (game.hideScoreFromPlayTime != null && timePlayed >= game.hideScoreFromPlayTime) return false
        return true
    }

    /**
     * The time left to the nearest finish time of the finish rules (TIME or UTC), down to 00:00 when
     * it is reached, else the time played; it blinks in the last minute.
     */
    private fun updateTimer(timePlayed: Long) {
        val now = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())
        // TIME limits are seconds of play and UTC limits are epoch seconds, so the game start is
        // taken back from now to compare them.
        val gameStart = now - timePlayed
        // Only limits not yet passed are kept, and entries of any other variable are dropped.
        val upcoming = gameOnRepository.finishTimeLimits.filter {
            when (it.first) {
                ParseFlexiRulesUtil.TeamVariable.TIME.name -> it.second >= timePlayed
                ParseFlexiRulesUtil.TeamVariable.UTC.name -> it.second >= now
                else -> false
            }
        }.minByOrNull { if (it.first == ParseFlexiRulesUtil.TeamVariable.TIME.name) gameStart + it.second.toLong() else it.second.toLong() }
        gameOnRepository.closestFinishTime = upcoming
        val hidden = gameFile?.hideGameTime == true
        if (upcoming == null) {
            // With no upcoming limit, the time played counts up and nothing blinks.
            gameUiTimer.value = Pair(timePlayed.formatSecondsTimeAsTimer(), hidden)
            setBlinking(false)
            return
        }
        GameOnUtil.getFormattedTimerTime(upcoming, gameStart) { text, secondsLeft ->
            gameUiTimer.value = Pair(text, hidden)
            // For example, with 45 seconds left the timer blinks, and with 61 seconds left it does
            // not.
            setBlinking(secondsLeft != null && secondsLeft <= BLINKING_FROM_SECONDS)
        }
    }

    private fun setBlinking(blink: Boolean) {
        // An event fires only when the state changes.
        if (blinking == blink) return
        blinking = blink
        timerBlinking.value = Event(blink)
    }

    /**
     * The finish rules hold: the game is over. A question still open is closed when the time ran
     * out.
     */
    private fun finishGame() {
        // The game is out of time when a TIME limit is at or below the time played or a UTC limit
        // is at or below now. Otherwise another rule finished the game.
        val outOfTime = gameOnRepository.finishTimeLimits.any {
            (it.first == ParseFlexiRulesUtil.TeamVariable.TIME.name && it.second <= (gameOnRepository.timePlayedInSeconds.value ?: 0L)) ||
                    (it.first == ParseFlexiRulesUtil.TeamVariable.UTC.name && it.second <= TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()))
        }
        gameOnRepository.isGameOutOfTime = outOfTime
        gameOnRepository.setGameFinishedReason(getTranslationText(if (outOfTime) "labelGameOverTimeIsUp" else "labelGameOver"))
        gameOnRepository.setIsGameFinished(true)
        setBlinking(false)
        if (outOfTime) {
            closeQuestionView.value = Event(true)
            closeKeyboard.value = Event(true)
        }
        showScanner.value = false
        showMap.value = gameFile?.afterFinishMeetingPoint != null
        showGameFinishedView.value = true
        // The current list is sent again so that its observers run once more after the finished
        // flag is set.
        gameOnRepository.setGameFragments(gameOnRepository.gameFragments.value)
    }

    /**
     * The bomb that hit this team counts down to 0, then the team is active again.
     */
    private fun countDownBomb() {
        val bomb = gameOnRepository.activatedBomb.value ?: return
        val now = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())
        // For example, a bomb activated at 1000 with a 30-second timer has 10 seconds left at
        // 1020. A missing timestamp counts as now, so timeLeft equals the whole timer.
        val timeLeft = ((bomb.activatedTimeStampSeconds ?: now) + (bomb.timer ?: 0) - now).toInt()
        if (timeLeft <= 0) {
            // An expired bomb is removed and the saved list is stored again.
            gameOnRepository.removeActivatedBomb()
            gameOnRepository.saveActivatedBombsList()
        } else {
            bomb.timeLeft = timeLeft
            gameOnRepository.updateActivatedBomb(bomb)
        }
    }

    private fun startLocationUpdates() {
        LocationUtil.startLocationUpdates { location -> onLocation(location) }
    }

    private fun onLocation(location: Location) {
        // The position and odometer are published even before the start and after the finish.
        gameOnRepository.setUserLocation(location)
        gameOnRepository.setOdometerInKm(LocationUtil.totalDistanceInKm)
        userLocation.value = location
        // Tasks are activated and the track is logged only while the game runs.
        if (gameOnRepository.isGameStarted.value != true || gameOnRepository.isGameFinished.value == true) return
        activateLocationTasks()
        logLocation(location)
    }

    /**
     * Opens the first unfinished task whose activate rule holds at the new location (and needs a
     * location), unless a question is open.
     */
    private fun activateLocationTasks() {
        val game = gameFile ?: return
        val answers = answersRepository.answers.value
        var toOpen: GameFileResponse.Task? = null
        // Every point is checked on each fix, even after one has been picked, so that entering and
        // leaving is tracked for all location tasks.
        game.points?.forEach { point ->
            val rule = point.activate ?: return@forEach
            val task = game.tasks?.find { it.id == point.taskId } ?: return@forEach
            val taskId = task.id ?: return@forEach
            // Only rules with a LOCATION rule somewhere inside take part.
            if (!hasLocationRule(rule)) return@forEach
            val holds = task.isTaskFinished != true && ParseFlexiRulesUtil.isRuleTrue(
                task, rule, team, answers, gameOnRepository.timePlayedInSeconds.value, gameOnRepository.activateListTimeLimits,
                tags = tagsRepository.tags.value
            )
            // Leaving the area, or finishing the task, removes it from the set, so entering again
            // can open it again.
            if (!holds) {
                activeLocationTasks.remove(taskId)
            } else if (taskId !in activeLocationTasks) {
                activeLocationTasks.add(taskId)
                // When several tasks are entered at once, the first in point order is opened.
                if (toOpen == null) toOpen = task
            }
        }
        val task = toOpen ?: return
        // A task entered while a question is open is still marked active, so it is not opened
        // again until the player leaves and comes back.
        if (gameOnRepository.openedQuestionTask == null) activateQuestion(task)
    }

    /**
     * Searches the rule, its nested rule and its rule list recursively for a LOCATION type.
     */
    private fun hasLocationRule(rule: GameFileResponse.Rule): Boolean =
        rule.type == "LOCATION" || rule.rule?.let { hasLocationRule(it) } == true || rule.rules?.any { hasLocationRule(it) } == true

    /**
     * The track goes to /v3/play/logs in batches.
     */
    private fun logLocation(location: Location) {
        val time = isoTime(location.time)
        locationsToLog.add(OurApiLocation(time, location.latitude, location.longitude, location.accuracy))
        // For example, nine fixes wait in the buffer and the tenth sends all ten in one request.
        if (locationsToLog.size < LOCATIONS_PER_LOG) return
        // toList copies the buffer, because the buffer is cleared before the request is sent.
        val request = ApiInterface.LogsRequest(SharedPref.selectedEvent?.id, teamId, playerId, locationsToLog.toList(), isoTime(System.currentTimeMillis()))
        locationsToLog.clear()
        launch { LocationRepository.getInstance().sendLog(request) }
    }

    /**
     * Gives an ISO 8601 time in UTC with milliseconds, such as 2020-01-01T12:00:00.000Z, using a
     * new formatter on each call.
     */
    private fun isoTime(millis: Long): String =
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date(millis))

    /**
     * The meeting point shows on the map; its message is shown once.
     */
    fun onGoToMeetingPointClicked() {
        // The flag is set even when the game has no meeting point.
        gameOnRepository.isGoToMeetingPointBtnClicked = true
        val meetingPoint = gameFile?.afterFinishMeetingPoint ?: return
        if (!gameOnRepository.isMeetingPointDialogSeen) {
            gameOnRepository.isMeetingPointDialogSeen = true
            showMeetingPointDialog.value = Event(Pair(meetingPoint.message, gameFile?.logoUrl))
        }
    }

    fun appRestartNeeded() {
        restartApp.value = Event(true)
    }

    /**
     * Exit asks first; it warns when answers or media are not yet sent.
     */
    fun checkIfHasPendingWrites() {
        // True means nothing is syncing and every file has been uploaded. False means writes are
        // still pending.
        exit.value = Event(!NetworkConnectionUtil.syncing && gameOnRepository.areAllFilesUploaded)
    }

    /**
     * After the game the drawer's map item leads to the meeting point.
     */
    fun onMapClicked() {
        onGoToMeetingPointClicked()
    }

    fun onResultClicked() {
        // Without a statistics URL nothing happens.
        val url = ApiServer.getStatisticsUrl(ApiServer.getServerUrl(userRepository.serverType), SharedPref.selectedEvent?.id) ?: return
        showResultView.value = Event(url)
    }

    /**
     * Test mode: the map's fake location is turned on or off.
     */
    fun onFakeLocationClicked() {
        // This toggles the fake location, with a null value counting as off.
        gameOnRepository.setFakeLocation(gameOnRepository.fakeLocation.value != true)
    }
}
