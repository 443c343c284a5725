/*
 * Holds the state of one opened task and turns the user's actions on the question screen into a
 * single stored answer. Construction reads the task once, restores the first opening time and the
 * hint flag from the saved OpenedTask, and calls start unless a password is still needed. start
 * records the opening, starts any background audio and runs the countdown. Every answer path,
 * whether OK, skip, failure or the timer, ends in submit. The answered flag lets submit run once,
 * and it writes to Firestore, updates the local answers and score, locks the task if needed, and
 * finally fires showAnswerResult.
 */
package ee.calvitix.v2.question

import android.content.Context
import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.firebase.Timestamp
import com.google.android.gms.maps.model.LatLng
import ee.calvitix.v2.base.BaseViewModel
import ee.calvitix.v2.camera.CameraActivity
import ee.calvitix.v2.extension.default
import ee.calvitix.v2.extension.formatSecondsTime
import ee.calvitix.v2.extension.formatText
import ee.calvitix.v2.extension.getDifficultyWithSuperPowerValue
import ee.calvitix.v2.extension.getTranslationText
import ee.calvitix.v2.helpers.Event
import ee.calvitix.v2.model.`object`.AnswerData
import ee.calvitix.v2.model.`object`.LockedTask
import ee.calvitix.v2.model.`object`.OpenedTask
import ee.calvitix.v2.model.response.GameFileResponse.Task
import ee.calvitix.v2.model.response.GameFileResponse.Task.AnswerType
import ee.calvitix.v2.repository.AnswersRepository
import ee.calvitix.v2.utils.AnswerUtil
import ee.calvitix.v2.utils.AudioUtil
import ee.calvitix.v2.utils.BackgroundAudioUtil
import ee.calvitix.v2.utils.Constants
import ee.calvitix.v2.utils.HtmlUtil
import ee.calvitix.v2.utils.Logger
import ee.calvitix.v2.utils.MediaUtil
import ee.calvitix.v2.utils.SharedPrefTestSettings
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.UUID
import java.util.concurrent.TimeUnit

/**
 * The opened task (GameOnRepository.openedQuestionTask, read once): what the question screen
 * shows, the answer check, its score, the write to Firestore and the media upload.
 *
 * Score of an answer: the task's difficulty with the active MULTIPLY superpower applied, halved
 * when a hint was used, and, when the score depends on the answer time, scaled by the share of
 * the time limit left. A wrong answer gives 0, or minus the points when the game penalizes wrong
 * answers; a skipped or out-of-time answer gives 0.
 */
class QuestionViewModel(context: Context) : BaseViewModel(context) {

    /**
     * Log tag that carries the concrete class name.
     */
    private val TAG = "BASE_TAG_" + javaClass.simpleName

    companion object {
        /**
         * The letter and digit box views hold eight boxes.
         */
        private const val MAX_BOXES = 8
    }

    /**
     * Read once at construction; onCloseClicked clears the repository field but not this copy.
     */
    val task: Task? = gameOnRepository.openedQuestionTask

    val answerType: AnswerType?
        get() = task?.answerType

    /**
     * A password-locked task shows only the password field until the password is given.
     */
    val locked = MutableLiveData<Boolean>().default(!task?.password.isNullOrBlank())
    /**
     * Holds the clue and, once a hint is used, the hint below it on a new line.
     */
    val clue = MutableLiveData<String?>()
    val showHintBtn = MutableLiveData<Boolean>().default(false)
    val errorText = MutableLiveData<String?>()
    val timeLeft = MutableLiveData<String?>()
    /**
     * Positions in task.answers; a single choice holds at most one.
     */
    val selectedAnswers = MutableLiveData<Set<Int>>().default(emptySet())
    val takenMedia = MutableLiveData<String?>()
    /**
     * Each Event is consumed once by the fragment, so a re-observed value does not repeat its
     * action.
     */
    val openCamera = MutableLiveData<Event<Intent>>()
    val closeView = MutableLiveData<Event<Boolean>>()
    val showAnswerResult = MutableLiveData<Event<Boolean>>()
    val activeSuperPower: LiveData<Task.SuperPower?> = gameOnRepository.activeSuperPower

    /**
     * Set at the start of submit so that the timer and the buttons can never store two answers for
     * this task.
     */
    private var answered = false
    private var hintUsed = false
    /**
     * Null until the countdown runs; getScore treats null as the full time left.
     */
    private var secondsLeft: Long? = null
    private var timerJob: Job? = null
    /**
     * Background audio is stopped in onCleared only if this view model started it.
     */
    private var backgroundAudioStarted = false
    /**
     * The time of the first opening, used by the countdown and for timeToAnswer.
     */
    private val openedAtMillis: Long

    init {
        // The first opening is kept, so closing and coming back does not restart the time.
        val opened = getOpenedTask()
        // Example: a task first opened at 10:00 and reopened at 10:02 with a 300 s limit resumes
        // with 180 s left.
        openedAtMillis = opened?.firstTimeOpenedTimeStampMills ?: System.currentTimeMillis()
        // Restored so that reopening neither gives the hint again for free nor gives back the full
        // points.
        hintUsed = opened?.answerData?.hintUsed == true
        updateClue()
        if (task == null) {
            // With no opened task, the view closes at once.
            closeView.value = Event(true)
        } else if (locked.value != true) {
            // A locked task starts only after the right password is given.
            start()
        }
        // Retries uploads that are still pending from earlier answers.
        AnswerMediaUploader.uploadPendingFiles()
    }

    override fun onCleared() {
        timerJob?.cancel()
        AudioUtil.stopAudio()
        if (backgroundAudioStarted) BackgroundAudioUtil.stopAudio()
        super.onCleared()
    }

    /**
     * Dynamic fields are replaced first, then media urls are swapped for local file paths.
     */
    fun getQuestionHtml(): String? = HtmlUtil.replaceUrlWithLocalFilePath(replaceDynamicFields(task?.text))

    /**
     * A blank background url gives null, so the fragment loads no background.
     */
    fun getBgImage(): String? = gameFile?.taskBackgroundImageUrl?.takeIf { it.isNotBlank() }?.let {
        MediaUtil.getFilePathFromLocalStorageOrUrlUsingUrlFileName(it)
    }

    /**
     * "labelQuestionPoints" with the points (superpower applied), or null for a task without points.
     */
    fun getPointsLabel(): String? {
        // A missing difficulty counts as 0, so such a task shows no points label.
        val points = (task?.difficulty ?: 0).getDifficultyWithSuperPowerValue()
        return if (points == 0) null else getTranslationText("labelQuestionPoints").formatText(points)
    }

    /**
     * Media with a blank url are dropped before the fragment picks one item per type.
     */
    fun getMedia(): List<Task.Media> = task?.media?.filter { !it.url.isNullOrBlank() }.orEmpty()

    /**
     * A downloaded copy of the game's media when there is one, else the url.
     */
    fun getMediaPath(url: String?): String? = MediaUtil.getFilePathFromLocalStorageOrUrlUsingUrlFileName(url)

    /**
     * The seconds the answer time has left, for the full-screen media (0 when the task has no time
     * limit).
     */
    fun getSecondsLeft(): Long = secondsLeft ?: 0L

    fun getAnswerOptions(): List<Task.Answer> = task?.answers.orEmpty()

    /**
     * The number of letter or digit boxes for a text or number answer given in boxes (the length
     * of the first correct answer), or null when the answer is typed in the text field.
     */
    fun getBoxesLength(): Int? {
        // When this check passes, task is known to be non-null, so task.answers below needs no
        // safe call.
        if (task?.codeBox != true) return null
        if (answerType != AnswerType.TEXT && answerType != AnswerType.NUMBER) return null
        // Example: the correct text "ABC;abc" gives "ABC", so 3 boxes; "ABCDEFGHIJ" would need 10
        // boxes and is cut to MAX_BOXES.
        val answer = task.answers?.firstOrNull { it.correct == true }?.text?.split(";")?.firstOrNull()?.trim()
        if (answer.isNullOrEmpty()) return null
        return answer.length.coerceAtMost(MAX_BOXES)
    }

    fun isCloseAllowed(): Boolean = task?.allowCloseAndReturn == true

    /**
     * Skip is offered for every other type, including a null answer type.
     */
    fun isSkipAllowed(): Boolean = answerType != AnswerType.NO_ANSWER && answerType != AnswerType.SUPERPOWER

    fun isFailureBtnVisible(): Boolean = SharedPrefTestSettings.testModeEnabled && SharedPrefTestSettings.answerFailureBtnVisible

    /**
     * In test mode the tester sees the correct answer.
     */
    fun getCorrectAnswerText(): String? {
        if (!SharedPrefTestSettings.testModeEnabled) return null
        val correct = task?.correctAnswer
        return if (correct.isNullOrBlank()) null else getTranslationText("labelCorrectAnswerWas") + " " + correct
    }

    fun isCameraAnswer(): Boolean = answerType == AnswerType.PHOTO || answerType == AnswerType.VIDEO ||
            answerType == AnswerType.AUGMENTED_PHOTO || answerType == AnswerType.OBJECT_FINDER

    fun onPasswordEntered(password: String?) {
        val expected = task?.password ?: return
        // Compared trimmed and ignoring case; a null entry never matches.
        if (password?.trim().equals(expected.trim(), true)) {
            errorText.value = null
            locked.value = false
            // The time still counts from the view model's creation or the saved first opening, not
            // from when the password was entered.
            start()
        } else {
            errorText.value = getTranslationText("labelWrongPassword")
        }
    }

    /**
     * A single choice keeps one option; a multiple choice toggles the option.
     */
    fun onAnswerClicked(position: Int) {
        val selected = selectedAnswers.value.orEmpty()
        // Example: with {1} selected, a multiple choice click on 1 gives {} and a click on 2 gives
        // {1, 2}; a single choice click on 2 gives {2}.
        selectedAnswers.value = if (answerType == AnswerType.MULTIPLE) {
            if (position in selected) selected - position else selected + position
        } else {
            setOf(position)
        }
        errorText.value = null
    }

    fun onHintClicked() {
        val hint = task?.comments?.hint
        // Does nothing when there is no hint, when it was already used, or when the game's hint
        // limit is used up.
        if (hint.isNullOrBlank() || hintUsed || getHintsLeft() <= 0) return
        hintUsed = true
        // Persists the hint flag so it survives closing and reopening the task.
        saveOpenedTask()
        updateClue()
    }

    fun onMediaTaken(uri: String?) {
        if (uri.isNullOrBlank()) return
        takenMedia.value = uri
        errorText.value = null
    }

    fun onTakeAnotherClicked() {
        openCamera()
    }

    /**
     * OK: checks and sends the answer the screen holds (input is the typed text or box value, or
     * the count of an activity); a photo or video answer without its media opens the camera.
     */
    fun onOkClicked(input: String?) {
        if (answered) return
        val task = task ?: return
        when (answerType) {
            AnswerType.SINGLE -> {
                // showError returns Unit, so this returns without sending; otherwise the first
                // selected position is sent.
                val option = selectedAnswers.value?.firstOrNull() ?: return showError("labelChooseAnswer")
                // A survey counts any choice as correct.
                submit(task.survey == true || task.answers?.getOrNull(option)?.correct == true) { this.option = option }
            }
            AnswerType.MULTIPLE -> {
                val options = selectedAnswers.value.orEmpty().sorted()
                if (options.isEmpty()) return showError("labelChooseAnswer")
                // Indices of the correct options in ascending order; the chosen ones are sorted
                // too, so {2, 0} matches [0, 2], but a subset or superset does not.
                val correctOptions = task.answers.orEmpty().indices.filter { task.answers?.get(it)?.correct == true }
                submit(task.survey == true || options == correctOptions) { this.options = options }
            }
            AnswerType.NUMBER, AnswerType.NUMBER_RANGE -> {
                // A comma counts as the decimal point, so "3,5" gives 3.5; text that cannot be
                // parsed shows labelEnterAnswer.
                val value = input?.trim()?.replace(',', '.')?.toDoubleOrNull() ?: return showError("labelEnterAnswer")
                submit(task.survey == true || isNumberCorrect(task, value)) { this.value = value }
            }
            AnswerType.TEXT -> {
                val text = input?.trim()
                if (text.isNullOrEmpty()) return showError("labelEnterAnswer")
                submit(task.survey == true || isTextCorrect(task, text)) { this.text = text }
            }
            AnswerType.PHOTO, AnswerType.VIDEO, AnswerType.AUGMENTED_PHOTO, AnswerType.OBJECT_FINDER -> {
                // With no media taken yet, OK opens the camera instead of sending.
                val media = takenMedia.value ?: return openCamera()
                // The upload starts inside fill, so it starts only when submit really stores the
                // answer.
                submit(true) { medium = uploadMedia(task, media) }
            }
            AnswerType.ACTIVITY -> {
                val count = input?.trim()?.toDoubleOrNull()
                // A count that cannot be parsed is still sent as correct, with a null value.
                submit(true) { value = count }
            }
            else -> submit(true)
        }
    }

    fun onSkipClicked() {
        submit(false, skipped = true)
    }

    /**
     * Test mode: answers the task as failed.
     */
    fun onFailureClicked() {
        submit(false)
    }

    /**
     * Leaves the task unanswered; with a timeout it stays locked that long.
     */
    fun onCloseClicked() {
        if (answered) return
        // Stops the countdown so it cannot send an out-of-time answer after the view has closed.
        timerJob?.cancel()
        val task = task
        val timeout = task?.allowCloseAndReturnTimeout ?: 0L
        // A positive allowCloseAndReturnTimeout locks the task for that many seconds.
        if (task != null && timeout > 0) lockTask(task, timeout, LockedTask.TaskType.AllowCloseAndReturn)
        // The OpenedTask record is kept, so a later return keeps the first opening time and the
        // hint flag.
        gameOnRepository.openedQuestionTask = null
        closeView.value = Event(true)
    }

    private fun start() {
        val task = task ?: return
        // Records the first opening before the timer reads openedAtMillis.
        saveOpenedTask()
        if (task.backgroundAudio?.url.isNullOrBlank().not()) {
            BackgroundAudioUtil.startAudio(task.backgroundAudio)
            backgroundAudioStarted = true
        }
        startTimer(task)
    }

    private fun startTimer(task: Task) {
        // With no positive limit there is no countdown and secondsLeft stays null.
        val limit = task.timeLimit ?: return
        if (limit <= 0) return
        // Counted down once a second from the time left since the first opening.
        var left = limit - TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - openedAtMillis)
        timerJob?.cancel()
        // Example: with a 60 s limit, reopening 25 s after the first opening counts down from 35;
        // if the whole limit has already passed, the loop never runs and the answer is sent out of
        // time at once.
        timerJob = launch {
            while (left > 0) {
                secondsLeft = left
                timeLeft.value = left.formatSecondsTime()
                delay(1000)
                left--
            }
            secondsLeft = 0
            timeLeft.value = 0L.formatSecondsTime()
            gameOnRepository.setAnswerTimeOver(true)
            // It has no effect if an answer was already sent.
            submit(false, outOfTime = true)
        }
    }

    private fun updateClue() {
        val clueText = task?.comments?.clue?.takeIf { it.isNotBlank() }
        val hintText = task?.comments?.hint?.takeIf { it.isNotBlank() && hintUsed }
        // Example: clue "Go north" and a used hint "Near the tree" give "Go north\nNear the tree";
        // with neither, clue is null.
        clue.value = listOfNotNull(clueText, hintText).joinToString("\n").ifEmpty { null }
        showHintBtn.value = !task?.comments?.hint.isNullOrBlank() && !hintUsed && getHintsLeft() > 0
    }

    /**
     * The game's hint limit less the hints this team used in its answers and in other opened
     * tasks; no limit in the game file means no limit.
     */
    private fun getHintsLeft(): Int {
        // A game without a hint limit never runs out of hints.
        val limit = gameFile?.hintLimit ?: return Int.MAX_VALUE
        val usedInAnswers = AnswersRepository.getInstance().answers.value.orEmpty()
            .count { it.teamId == teamId && it.hintUsed == true && it.taskId != task?.id }
        val usedInOpenedTasks = gameOnRepository.openedTasks
            .count { it.eventId == eventId && it.answerData?.teamId == teamId && it.answerData?.hintUsed == true && it.answerData?.taskId != task?.id }
        return limit - usedInAnswers - usedInOpenedTasks
    }

    private fun getOpenedTask(): OpenedTask? = gameOnRepository.openedTasks.find {
        // One record per event, task and team.
        it.eventId == eventId && it.answerData?.taskId == task?.id && it.answerData?.teamId == teamId
    }

    private fun saveOpenedTask() {
        val opened = getOpenedTask()
        if (opened != null) {
            // If the hint flag is unchanged, nothing is written and the stored first opening time
            // stays.
            if (opened.answerData?.hintUsed == hintUsed) return
            gameOnRepository.removeOpenedTask(opened)
        }
        gameOnRepository.saveOpenedTask(
            OpenedTask(eventId, AnswerData(taskId = task?.id, teamId = teamId, hintUsed = hintUsed), opened?.firstTimeOpenedTimeStampMills ?: openedAtMillis)
        )
    }

    private fun isNumberCorrect(task: Task, value: Double): Boolean =
        task.answers.orEmpty().filter { it.correct == true }.any { answer ->
            val min = answer.min
            val max = answer.max
            if (min != null || max != null) {
                // Range bounds are inclusive and a missing bound is open: min 10 with no max
                // accepts 12 and rejects 9.
                value >= (min ?: Double.NEGATIVE_INFINITY) && value <= (max ?: Double.POSITIVE_INFINITY)
            } else {
                // Without bounds, the answer text is read as a number and must be equal, so "7"
                // matches 7.0.
                answer.text?.trim()?.replace(',', '.')?.toDoubleOrNull() == value
            }
        }

    private fun isTextCorrect(task: Task, text: String): Boolean =
        task.answers.orEmpty().filter { it.correct == true }.any {
            // A correct option with no text never matches.
            AnswerUtil.checkIfUserAnswerIsTrue(text, it.text ?: return@any false)
        }

    private fun openCamera() {
        // Only an augmented photo gets the overlay url.
        val overlay = if (answerType == AnswerType.AUGMENTED_PHOTO) task?.augmentedRealityBaseUrl else null
        openCamera.value = Event(CameraActivity.newIntent(context, answerType == AnswerType.VIDEO, overlay))
    }

    /**
     * Starts the upload (kept pending while offline) and gives the file's storage path.
     */
    private fun uploadMedia(task: Task, uri: String): String? {
        // If any id is missing, nothing is uploaded and the answer carries no medium.
        val eventId = eventId ?: return null
        val teamId = teamId ?: return null
        val taskId = task.id ?: return null
        // Without a player id, the team id names the file's owner.
        val player = playerId ?: teamId
        val extension = MediaUtil.getFileTypeFromUri(uri)?.takeIf { it.isNotBlank() }
            ?: if (answerType == AnswerType.VIDEO) "mp4" else "jpg"
        AnswerMediaUploader.upload(eventId, teamId, taskId, player, extension, uri)
        return AnswerMediaUploader.getStoragePath(eventId, teamId, taskId, player, extension)
    }

    private fun getScore(correct: Boolean, noAnswer: Boolean): Int {
        val task = task ?: return 0
        // The superpower active at the moment of submitting decides the points.
        val points = (task.difficulty ?: 0).getDifficultyWithSuperPowerValue()
        if (noAnswer) return 0
        // A wrong answer gives 0, or -10 for difficulty 10 when the game penalizes wrong answers.
        if (!correct) return if (gameFile?.penalizeIncorrectAnswers == true) -points else 0
        // Example: difficulty 10 gives 5 with a hint; with a 60 s limit, score tied to time and 30
        // s left, 5 * 30 / 60 gives 2 in integer division.
        var score = if (hintUsed) points / 2 else points
        val limit = task.timeLimit ?: 0L
        if (task.scoreDependsOnAnswerTime == true && limit > 0) {
            score = (score * (secondsLeft ?: limit) / limit).toInt()
        }
        return score
    }

    private fun submit(correct: Boolean, skipped: Boolean = false, outOfTime: Boolean = false, fill: AnswerData.() -> Unit = {}) {
        if (answered) return
        val task = task ?: return
        // Without an event id it shows a technical error and leaves answered false, so the answer
        // can be tried again.
        val eventId = eventId ?: return showError(Constants.ERROR_TECHNICAL)
        // Set before any write, so a racing timer or a second tap returns at the check above.
        answered = true
        timerJob?.cancel()

        // An answer also counts as out of time when the whole game's time is over.
        val isOutOfTime = outOfTime || gameOnRepository.isGameOutOfTime
        val isCorrect = correct && !skipped && !isOutOfTime
        // Reuses the repository's open task answer id, so the same Firestore document is written
        // again instead of a new one.
        val documentId = gameOnRepository.openTaskAnswerId ?: UUID.randomUUID().toString()
        val answerData = AnswerData(
            correct = isCorrect,
            hintUsed = hintUsed,
            outOfTime = isOutOfTime,
            score = getScore(isCorrect, skipped || isOutOfTime),
            skipped = skipped,
            taskId = task.id,
            teamId = teamId,
            playerId = playerId,
            time = Timestamp.now(),
            timeToAnswer = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - openedAtMillis).toInt(),
            odometer = gameOnRepository.odometerInKm.value,
            firestoreDocumentId = documentId,
            openTaskAnswerId = gameOnRepository.openTaskAnswerId
        )
        // Skipped and out-of-time answers get no option, text, value or medium, and start no
        // upload.
        if (!skipped && !isOutOfTime) answerData.fill()

        Logger.d(TAG, "submit: $answerData")
        // The write is not awaited; a failure is only logged.
        AnswersRepository.getInstance().getAnswerDoc(eventId, documentId)
            .set(answerData.getHashMapWithOutNullValues())
            .addOnFailureListener { Logger.e(TAG, "answer not written: ${it.localizedMessage}") }

        // The screen's state follows at once (Firestore keeps the write while offline).
        val answers = AnswersRepository.getInstance().answers.value.orEmpty().filter { it.firestoreDocumentId != documentId }
        // An earlier local answer with the same document id is replaced, not duplicated.
        AnswersRepository.getInstance().setAnswers(answers + answerData)
        gameOnRepository.setScore((gameOnRepository.score.value ?: 0) + (answerData.score ?: 0))
        // Counts the distinct tasks this team has answered, with this task counted once.
        gameOnRepository.setQuestionsAnswered((answers.filter { it.teamId == teamId }.mapNotNull { it.taskId } + listOfNotNull(task.id)).distinct().size)

        val afterAnswerTimeout = task.afterAnswerTimeout ?: 0L
        // Lock after answering: a wrong answer when the task is kept until answered correctly, or
        // any answer when the task is kept until the end of the game.
        if (afterAnswerTimeout > 0) {
            if (task.keepUntilAnsweredCorrectly == true && !isCorrect) {
                lockTask(task, afterAnswerTimeout, LockedTask.TaskType.KeepUntilAnsweredCorrectly)
            } else if (task.keepUntilEndOfGame == true) {
                lockTask(task, afterAnswerTimeout, LockedTask.TaskType.KeepUntilEndOfGame)
            }
        }
        // Removes the OpenedTask record, so the next opening starts a fresh time and hint state.
        getOpenedTask()?.let { gameOnRepository.removeOpenedTask(it) }

        // The answer is stored in the repository before the event fires, so it is already set when
        // the result screen replaces the question.
        gameOnRepository.answerData = answerData
        showAnswerResult.value = Event(true)
    }

    private fun lockTask(task: Task, seconds: Long, type: LockedTask.TaskType) {
        val lat = task.lat
        val lng = task.lng
        // The lock has a position only when the task has both a latitude and a longitude.
        gameOnRepository.addLockedTask(
            LockedTask(eventId, teamId, task.id, System.currentTimeMillis(), seconds, if (lat != null && lng != null) LatLng(lat, lng) else null, type)
        )
    }

    private fun showError(key: String) {
        errorText.value = getTranslationText(key)
    }
}
