/*
 * Builds the post-answer result screen from the answer held in gameOnRepository: each LiveData
 * gets a single default at construction from the AnswerData, the opened question task and
 * game-file settings. Task-level showAnswerCorrectness and showCorrectAnswer win over the game
 * file's values when they are not null. When the view model is cleared, it registers any
 * superpower carried by the task and then empties the repository's open-task fields, so every
 * value here must be read before that.
 */
package ee.calvitix.v2.answerresult

import android.content.Context
import androidx.lifecycle.MutableLiveData
import ee.calvitix.v2.base.BaseViewModel
import ee.calvitix.v2.extension.default
import ee.calvitix.v2.extension.formatText
import ee.calvitix.v2.extension.getTranslationText
import ee.calvitix.v2.model.`object`.AnswerData
import ee.calvitix.v2.model.response.GameFileResponse.Task
import ee.calvitix.v2.model.response.GameFileResponse.Task.AnswerType
import ee.calvitix.v2.utils.HtmlUtil
import ee.calvitix.v2.utils.MediaUtil
import java.util.concurrent.TimeUnit

class AnswerResultViewModel(context: Context) : BaseViewModel(context) {

    /**
     * Defaults are computed once, in declaration order; later repository changes do not update
     * these LiveData values.
     */
    var answeredByPlayer = MutableLiveData<String>().default(getAnsweredByPlayerText())
    var skipThisView = MutableLiveData<Boolean>().default(getIfShouldSkipThisView())
    var showIcon = MutableLiveData<AnswerResultIcon>().default(getIcon())
    var answerLabel = MutableLiveData<String>().default(getAnswerLabelText())
    var pointLabel = MutableLiveData<String>().default(getPointsLabel())
    /**
     * The chosen comment goes through replaceDynamicFields first, and then HtmlUtil swaps its URLs
     * for local file paths.
     */
    var comment = MutableLiveData<String>().default(
        HtmlUtil.replaceUrlWithLocalFilePath(replaceDynamicFields(getCommentText()))
    )
    var correctAnswer = MutableLiveData<String>().default(getCorrectAnswerText())
    /**
     * Null when the answer was in time, so observers get no text to show.
     */
    var outOfTime =
        MutableLiveData<String>().default(if (isOutOfTime()) getTranslationText("labelWrongAnswerTimeIsUp") else null)
    /**
     * A missing or blank background URL yields null; otherwise the path is resolved through
     * MediaUtil.
     */
    var bgImage =
        MutableLiveData<String>().default(
            if (gameRepository.gameFileResponse?.taskBackgroundImageUrl.isNullOrBlank()) {
                null
            } else {
                MediaUtil.getFilePathFromLocalStorageOrUrlUsingUrlFileName(
                    gameRepository.gameFileResponse?.taskBackgroundImageUrl
                )
            }
        )

    private fun getAnswerData() : AnswerData? {
        return gameOnRepository.answerData
    }

    /**
     * Missing answer data counts as not correct.
     */
    private fun getAnswerCorrect() : Boolean {
        return if (getAnswerData()?.correct == true) {
            true
        } else {
            false
        }
    }

    private fun isOutOfTime() : Boolean {
        return if (getAnswerData()?.outOfTime == true) {
            true
        } else {
            false
        }
    }

    private fun getAnswerType() : Task.AnswerType? {
        return gameOnRepository.openedQuestionTask?.answerType
    }

    private fun getDoneLabel() : String? {
        // Counts as done only when the answer is correct and in time, so correct=true with
        // outOfTime=true still gives labelNotDone.
        return if (getAnswerCorrect() && !isOutOfTime()) {
            getTranslationText("labelDone")
        } else {
            getTranslationText("labelNotDone")
        }
    }

    private fun getDoneIcon() : AnswerResultIcon {
        return if (getAnswerCorrect() && !isOutOfTime()) {
            AnswerResultIcon.CORRECT
        } else {
            AnswerResultIcon.WRONG
        }
    }

    private fun getOpenedQuestionTask() : Task? {
        return gameOnRepository.openedQuestionTask
    }

    private fun getShowAnswerCorrectness() : Boolean {
        // A non-null task value wins: task false with game file true gives false, and task null
        // with game file true gives true.
        return getOpenedQuestionTask()?.showAnswerCorrectness ?: (gameFile?.showAnswerCorrectness == true)
    }

    private fun getShowCorrectAnswer() : Boolean {
        return getOpenedQuestionTask()?.showCorrectAnswer ?: (gameFile?.showCorrectAnswer == true)
    }

    /**
     * Any superpower on the task is stamped with team, event, the current time in seconds and its
     * timer as timeLeft, then stored, before the open-task state is cleared.
     */
    override fun onCleared() {
        super.onCleared()

        getOpenedQuestionTask()?.let {
            it.superpower?.let { superpower ->
                superpower.teamId = teamId
                superpower.eventId = eventId
                superpower.activatedTimeStampSeconds = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())
                superpower.timer?.let { timer ->
                    superpower.timeLeft = timer
                }
                gameOnRepository.addSuperPower(superpower)
            }
        }
        // Clearing these fields means the next screen starts with no open task or answer.
        gameOnRepository.openTaskAnswerId = null
        gameOnRepository.openedQuestionTask = null
        gameOnRepository.answerData = null
    }

    /**
     * Rules are checked in order and the first match wins. Superpower answers are always skipped,
     * and a visible correctness result always keeps the view.
     */
    private fun getIfShouldSkipThisView() : Boolean {
        if (getAnswerType() == AnswerType.SUPERPOWER) {
            return true
        }

        if (getShowAnswerCorrectness()) {
            return false
        }

        // Example: correctness hidden, showCorrectAnswer on, answer correct and comment blank
        // gives a skip, because the correct-answer text only appears for wrong answers.
        if (isCommentEmpty() && getShowCorrectAnswer() && getAnswerCorrect()) {
            return true
        }

        // All three display options are off, so nothing would be shown.
        if (gameFile?.showPostAnswerComment == false && !getShowAnswerCorrectness() && !getShowCorrectAnswer()) {
            return true
        }

        // A non-blank comment that is allowed to show keeps the view; a correct answer with only
        // showCorrectAnswer on is skipped.
        if (gameFile?.showPostAnswerComment == true || getShowCorrectAnswer()) {
            if (gameFile?.showPostAnswerComment == true && !isCommentEmpty()) {
                return false
            }

            if (getShowCorrectAnswer() && getAnswerCorrect()) {
                return true
            }
        }

        // Blank comment, with neither correctness nor the correct answer shown.
        if (!getShowAnswerCorrectness() && isCommentEmpty() && !getShowCorrectAnswer()) {
            return true
        }

        return false
    }

    /**
     * Media and activity types use the done icon, which also checks the time limit; other types
     * look only at correctness. The result is dropped when correctness is hidden.
     */
    private fun getIcon() : AnswerResultIcon? {
        return when (getOpenedQuestionTask()?.answerType) {
            AnswerType.NO_ANSWER, AnswerType.VIDEO, AnswerType.PHOTO,
            AnswerType.AUGMENTED_PHOTO, AnswerType.OBJECT_FINDER, AnswerType.ACTIVITY -> {
                getDoneIcon()
            }
            AnswerType.SUPERPOWER -> {
                null // this is skipped - see getIfShouldSkipThisView
            }
            else -> if (getAnswerCorrect()) {
                AnswerResultIcon.CORRECT
            } else {
                AnswerResultIcon.WRONG
            }
        }.let {
            if (getShowAnswerCorrectness()) {
                it
            } else {
                null
            }
        }
    }

    private fun getAnswerLabelText() : String? {
        return when (getOpenedQuestionTask()?.answerType) {
            AnswerType.NO_ANSWER, AnswerType.VIDEO, AnswerType.PHOTO,
            AnswerType.AUGMENTED_PHOTO, AnswerType.OBJECT_FINDER, AnswerType.ACTIVITY -> {
                getDoneLabel()
            }
            AnswerType.SUPERPOWER -> {
                null // this is skipped - see getIfShouldSkipThisView
            }
            else -> if (getAnswerData()?.correct == true) {
                getTranslationText("labelCorrectAnswer")
            } else {
                getTranslationText("labelWrongAnswer")
            }
        }.let {
            if (getShowAnswerCorrectness()) {
                it
            } else {
                null
            }
        }
    }

    private fun getPointsLabel() : String? {
        // Needs a non-null score, a visible answer label (so correctness must be shown), a correct
        // answer and a non-zero score. For example, score 5 formats labelAfterAnswerPoints with 5.
        val score = getAnswerData()?.score ?: return null
        return if (getAnswerLabelText() != null && getAnswerData()?.correct == true && score != 0) {
            getTranslationText("labelAfterAnswerPoints").formatText(score)
        } else {
            null
        }
    }

    /**
     * Returns text only when showPostAnswerComment is true; it then picks the correct or incorrect
     * comment to match the answer.
     */
    private fun getCommentText() : String? {
        if (gameFile?.showPostAnswerComment != true) {
            return null
        }

        return if (getAnswerData()?.correct == true) {
            getOpenedQuestionTask()?.comments?.correct
        } else {
            getOpenedQuestionTask()?.comments?.incorrect
        }
    }

    /**
     * Checks only the comment text and ignores showPostAnswerComment, so it can report false even
     * when getCommentText returns null.
     */
    private fun isCommentEmpty() : Boolean {
        return if (getAnswerData()?.correct == true) {
            getOpenedQuestionTask()?.comments?.correct.isNullOrBlank()
        } else {
            getOpenedQuestionTask()?.comments?.incorrect.isNullOrBlank()
        }
    }

    private fun getCorrectAnswerText() : String? {
        // Only for answers that are not correct, including missing data, and only with
        // showCorrectAnswer on; a blank task answer gives null.
        return if (getAnswerData()?.correct != true && getShowCorrectAnswer()) {
            getOpenedQuestionTask()?.correctAnswer.let {
                if (it.isNullOrBlank()) {
                    null
                } else {
                    getTranslationText("labelCorrectAnswerWas") + " " + it
                }
            }
        } else {
            null
        }
    }

    private fun getAnsweredByPlayerText() : String? {
        // Names the teammate only when teams have several players and another player answered. It
        // gives null if that player is not in the team's player list.
        return if (multiplePlayersPerTeam && getAnswerData()?.playerId != playerId) {
            teamRepository.players.value?.find {
                it.playerId == getAnswerData()?.playerId
            }?.name?.let {
                String.format(getTranslationText("labelAnsweredTeamMember"), it)
            }
        } else {
            null
        }
    }

    enum class AnswerResultIcon {
        CORRECT,
        WRONG
    }
}
