package ee.calvitix.v2.superpower

import android.location.Location
import android.os.Looper
import android.view.View
import ee.calvitix.databinding.FragmentQuestionsBinding
import ee.calvitix.v2.clickAfterPause
import ee.calvitix.v2.model.`object`.Bomb
import ee.calvitix.v2.model.response.GameFileResponse
import ee.calvitix.v2.question.QuestionFragment
import ee.calvitix.v2.question.QuestionHostActivity
import ee.calvitix.v2.repository.GameOnRepository
import ee.calvitix.v2.repository.GameRepository
import ee.calvitix.v2.repository.SuperPowerRepository
import ee.calvitix.v2.utils.AppUtil
import ee.calvitix.v2.utils.SharedPref
import ee.calvitix.v2.utils.SharedPrefGameState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration
import java.util.UUID
import java.util.concurrent.TimeUnit

/**
 * Superpowers and bombs: a superpower task's multiply effect with its countdown, and a bomb of
 * another team making this team inactive.
 */
@RunWith(RobolectricTestRunner::class)
class SuperPowerManagerTest {

    private val game = """
        {"id":"s-game","showAnswerCorrectness":true,"tasks":[
         {"id":"t-superpower","answerType":"superpower","difficulty":0,"superpower":{"effect":"multiply","value":2,"timer":60}},
         {"id":"t-none","answerType":"none","difficulty":5}
        ]}
    """.trimIndent()

    private lateinit var eventId: String
    private val gameOn get() = GameOnRepository.getInstance()

    @Before
    fun setUp() {
        AppUtil.clearAppData()
        gameOn.superPowersList.clear()
        gameOn.activatedBombsList.clear()
        eventId = "fb-" + UUID.randomUUID()
        SharedPref.firebaseEventId = eventId
        SharedPref.selectedTeamId = "team-1"
        SharedPref.gameTranslations = mapOf("labelQuestionPoints" to "%s points")
        // The game file as GameRepository stores it.
        File(RuntimeEnvironment.getApplication().filesDir, "gameFile.json").writeText(game)
    }

    @After
    fun tearDown() = SuperPowerManager.stop()

    @Test
    fun multiplyDoublesThePointsUntilItsTimerEnds() {
        val host = Robolectric.buildActivity(QuestionHostActivity::class.java).setup().get()
        open(host, "t-superpower")
        clickAfterPause(question(host).btnOk)
        idle()
        // The answer result skips itself for a superpower; leaving it activates the superpower.
        assertEquals(GameFileResponse.Task.SuperPower.Effect.MULTIPLY, gameOn.activeSuperPower.value?.effect)

        SuperPowerManager.start()
        open(host, "t-none")
        assertEquals("10 points", question(host).tvPoints.text.toString())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(View.VISIBLE, question(host).fabSuperpower.visibility)
        assertTrue(gameOn.activeSuperPower.value!!.timeLeft!! in 58..60)

        // Its 60 seconds are over.
        gameOn.activeSuperPower.value!!.activatedTimeStampSeconds = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()) - 61
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertNull(gameOn.activeSuperPower.value)
        assertEquals("5 points", question(host).tvPoints.text.toString())
        assertEquals(View.GONE, question(host).fabSuperpower.visibility)
    }

    @Test
    fun bombOfAnotherTeamMakesTheTeamInactive() {
        gameOn.setUserLocation(Location("test").apply { latitude = 59.437; longitude = 24.745 })
        SuperPowerRepository.getInstance().addBomb(eventId, Bomb(activate = Bomb.Activate(59.4371f, 24.745f, 30f), teamId = "team-2", duration = 60))

        SuperPowerManager.start()
        idle()
        val bomb = gameOn.activatedBomb.value!!
        assertEquals(60, bomb.timeLeft)
        assertEquals(60, bomb.timer)
        assertEquals("team-1", bomb.teamId)
        assertEquals(listOf(bomb), SharedPrefGameState.bombs)
        // The bomb went off: it is gone from the event.
        assertTrue(SuperPowerRepository.getInstance().getBombs(eventId).get().result.documents.isEmpty())
    }

    private fun open(host: QuestionHostActivity, taskId: String) {
        gameOn.openedQuestionTask = GameRepository.getInstance().gameFileResponse!!.tasks!!.first { it.id == taskId }
        host.addQuestionsFragment()
        idle()
    }

    private fun question(host: QuestionHostActivity): FragmentQuestionsBinding =
        (host.supportFragmentManager.findFragmentByTag(QuestionHostActivity.QUESTION) as QuestionFragment).binding

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
