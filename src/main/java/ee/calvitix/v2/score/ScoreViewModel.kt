/*
 * Feeds the score screen from shared live data. It observes the teams, answers, score, time played
 * and odometer with observeForever from init onwards, and removes each observer in onCleared,
 * because no lifecycle owner removes them. Every change becomes display values: counts as strings,
 * time as a timer string, distance in kilometres, and the teams as score rows.
 */
package ee.calvitix.v2.score

import android.content.Context
import android.graphics.Color

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import ee.calvitix.v2.base.BaseViewModel
import ee.calvitix.v2.extension.formatSecondsTimeAsTimer
import ee.calvitix.v2.extension.getDarkenColor
import ee.calvitix.v2.model.`object`.AnswerData
import ee.calvitix.v2.model.`object`.TeamScoreData
import ee.calvitix.v2.model.response.TeamResponse
import ee.calvitix.v2.repository.AnswersRepository
import ee.calvitix.v2.utils.GameOnUtil
import ee.calvitix.v2.utils.SharedPref

import java.util.Locale

/**
 * The team's own score rows and the list of all teams' scores. The values follow the teams,
 * the answers, the score, the time played and the odometer while the view model lives.
 */
class ScoreViewModel(context: Context) : BaseViewModel(context) {

    val showEvent = MutableLiveData<String?>()
    val showTeam = MutableLiveData<String?>()
    val showScore = MutableLiveData<Int>()
    val showQuestionsAnswer = MutableLiveData<String?>()
    val showTimePlayed = MutableLiveData<String?>()
    val showCorrectAnswers = MutableLiveData<String?>()
    val showWrongAnswer = MutableLiveData<String?>()
    val showOdometer = MutableLiveData<String>()
    val showAllTeamsView = MutableLiveData<Boolean?>()
    val loadTeamsScore = MutableLiveData<List<TeamScoreData>>()

    private val answersRepository = AnswersRepository.getInstance()

    /**
     * The observers are kept as fields so that onCleared removes the same instances; removing a
     * new lambda would leave the old one attached.
     */
    private val teamsObserver = Observer<List<TeamResponse>?> { updateTeams(it) }
    private val answersObserver = Observer<List<AnswerData>> { updateAnswers(it) }
    private val scoreObserver = Observer<Int> { showScore.value = it }
    private val timePlayedObserver = Observer<Long> { showTimePlayed.value = it.formatSecondsTimeAsTimer() }
    private val odometerObserver = Observer<Float?> {
        // Locale.US keeps a dot as the decimal mark, e.g. 3.456f shows as "3.46 km", and null
        // shows as "0.00 km".
        showOdometer.value = String.format(Locale.US, "%.2f km", it ?: 0f)
    }

    init {
        showLoading.value = true
        showEvent.value = SharedPref.selectedEvent?.title
        // The all-teams list shows only when the game file asks for it; without a game file this
        // is false.
        showAllTeamsView.value = gameFile?.showAllTeamScores == true
        teamRepository.teams.observeForever(teamsObserver)
        answersRepository.answers.observeForever(answersObserver)
        gameOnRepository.score.observeForever(scoreObserver)
        gameOnRepository.timePlayedInSeconds.observeForever(timePlayedObserver)
        gameOnRepository.odometerInKm.observeForever(odometerObserver)
    }

    override fun onCleared() {
        teamRepository.teams.removeObserver(teamsObserver)
        answersRepository.answers.removeObserver(answersObserver)
        gameOnRepository.score.removeObserver(scoreObserver)
        gameOnRepository.timePlayedInSeconds.removeObserver(timePlayedObserver)
        gameOnRepository.odometerInKm.removeObserver(odometerObserver)
        super.onCleared()
    }

    /**
     * The spinner shows until the teams are loaded.
     */
    private fun updateTeams(teams: List<TeamResponse>?) {
        showLoading.value = false
        showTeam.value = team?.name ?: teamNameValue
        // The answer counts are recomputed with the current answers, because they also depend on
        // team.
        updateAnswers(answersRepository.answers.value)

        // Highest score first; the best score fills the bar.
        val scores = teams.orEmpty().map { it to GameOnUtil.getScore(it) }.sortedByDescending { it.second }
        // The top score, but never below 1; e.g. scores 40, 25 and 10 give 40, while all-zero
        // scores or no teams at all give 1.
        val maxScore = scores.firstOrNull()?.second?.coerceAtLeast(1) ?: 1
        // Each row carries the team's color string and a darker shade of it; a missing name
        // becomes an empty one.
        loadTeamsScore.value = scores.map { (team, score) ->
            TeamScoreData(
                team.name.orEmpty(),
                score,
                maxScore,
                team.color,
                parseColor(team.color).getDarkenColor()
            )
        }
    }

    private fun updateAnswers(answers: List<AnswerData>?) {
        val team = team
        showQuestionsAnswer.value = GameOnUtil.getQuestionsAnswered(team, answers).toString()
        showCorrectAnswers.value = GameOnUtil.getCorrectAnswers(team, answers).toString()
        showWrongAnswer.value = GameOnUtil.getWrongAnswers(team, answers).toString()
    }

    /**
     * Any color the platform cannot parse falls back to black, e.g. "#FF0000" parses, while null
     * or "#GG0000" gives black.
     */
    private fun parseColor(color: String?): Int =
        try {
            Color.parseColor(color)
        } catch (e: Exception) {
            Color.BLACK
        }
}
