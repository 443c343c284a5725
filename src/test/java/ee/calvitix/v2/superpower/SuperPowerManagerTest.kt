/*
 * Tests SuperPowerManager, which keeps running once started and whose effects show as the main
 * looper clock advances. The first test answers a superpower task through the game screen. It then
 * watches the multiply effect double another task's points and vanish when its timer runs out. The
 * second test puts another team's bomb next to the player's location in Firestore and checks that
 * it goes off. setUp clears the repository's lists and gives each test its own event id. tearDown
 * closes the screen and stops the manager, so its work does not spill into the next test.
 */
package ee.calvitix.v2.superpower

import android.location.Location
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ee.calvitix.R
import ee.calvitix.databinding.FragmentQuestionsBinding
import ee.calvitix.v2.clickAfterPause
import ee.calvitix.v2.main.MainNavigationDrawerActivity
import ee.calvitix.v2.main.MainNavigationDrawerActivity.FragmentTag
import ee.calvitix.v2.model.`object`.Bomb
import ee.calvitix.v2.model.response.GameFileResponse
import ee.calvitix.v2.question.QuestionFragment
import ee.calvitix.v2.repository.GameOnRepository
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
import org.robolectric.android.controller.ActivityController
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

    /**
     * The superpower task itself is worth 0. Its multiply value 2 and its 60-second timer are
     * applied to t-none's difficulty 5.
     */
    private val game = """
        {"id":"s-game","showAnswerCorrectness":true,"tasks":[
         {"id":"t-superpower","answerType":"superpower","difficulty":0,"superpower":{"effect":"multiply","value":2,"timer":60}},
         {"id":"t-none","answerType":"none","difficulty":5}
        ],"points":[{"taskId":"t-superpower","showInList":{"type":"TRUE"}},{"taskId":"t-none","showInList":{"type":"TRUE"}}]}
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
        // A points label template, so tvPoints reads "<points> points", for example "10 points"
        // when 5 is doubled.
        SharedPref.gameTranslations = mapOf("labelQuestionPoints" to "%s points")
        // The game file as GameRepository stores it.
        File(RuntimeEnvironment.getApplication().filesDir, "gameFile.json").writeText(game)
    }

    // The game screen of a test; closed after it.
    private var screen: ActivityController<MainNavigationDrawerActivity>? = null

    @After
    fun tearDown() {
        screen?.pause()?.stop()?.destroy()
        // The manager is started inside the tests and keeps running until it is stopped here.
        SuperPowerManager.stop()
    }

    @Test
    fun multiplyDoublesThePointsUntilItsTimerEnds() {
        val host = Robolectric.buildActivity(MainNavigationDrawerActivity::class.java).setup().also { screen = it }.get()
        open(host, "t-superpower")
        // Answering the superpower task and idling through the answer result leaves MULTIPLY as
        // the active superpower.
        clickAfterPause(question(host).btnOk)
        idle()
        // The answer result skips itself for a superpower; leaving it activates the superpower.
        assertEquals(GameFileResponse.Task.SuperPower.Effect.MULTIPLY, gameOn.activeSuperPower.value?.effect)

        SuperPowerManager.start()
        open(host, "t-none")
        // With the manager running, t-none's 5 points show doubled as 10.
        assertEquals("10 points", question(host).tvPoints.text.toString())
        // Two seconds of looper time leave 58 to 60 of the 60 seconds, and the superpower button
        // is visible meanwhile.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(View.VISIBLE, question(host).fabSuperpower.visibility)
        assertTrue(gameOn.activeSuperPower.value!!.timeLeft!! in 58..60)

        // Its 60 seconds are over.
        gameOn.activeSuperPower.value!!.activatedTimeStampSeconds = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()) - 61
        // The activation time is now 61 seconds in the past, so the next one-second tick finds the
        // timer over. The superpower is cleared, the points fall back to 5 and its button hides.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertNull(gameOn.activeSuperPower.value)
        assertEquals("5 points", question(host).tvPoints.text.toString())
        assertEquals(View.GONE, question(host).fabSuperpower.visibility)
    }

    @Test
    fun bombOfAnotherTeamMakesTheTeamInactive() {
        // The bomb's point lies 0.0001 degree of latitude, roughly 11 m, north of the player's
        // location.
        gameOn.setUserLocation(Location("test").apply { latitude = 59.437; longitude = 24.745 })
        SuperPowerRepository.getInstance().addBomb(eventId, Bomb(activate = Bomb.Activate(59.4371f, 24.745f, 30f), teamId = "team-2", duration = 60))

        // Starting the manager checks the event's bombs. This team is not the bomb's team-2, so
        // the bomb goes off on it.
        SuperPowerManager.start()
        idle()
        // The activated bomb carries this team's id and its 60-second duration as both timer and
        // time left. It is also kept in SharedPrefGameState.bombs.
        val bomb = gameOn.activatedBomb.value!!
        assertEquals(60, bomb.timeLeft)
        assertEquals(60, bomb.timer)
        assertEquals("team-1", bomb.teamId)
        assertEquals(listOf(bomb), SharedPrefGameState.bombs)
        // The bomb went off: it is gone from the event.
        assertTrue(SuperPowerRepository.getInstance().getBombs(eventId).get().result.documents.isEmpty())
    }

    /**
     * Taps the task's row in the game screen's task list.
     */
    private fun open(host: MainNavigationDrawerActivity, taskId: String) {
        val list = host.supportFragmentManager.findFragmentByTag(FragmentTag.QUIZ_FRAGMENT.name)!!.requireView().findViewById<RecyclerView>(R.id.rv_questions)
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1000, 1000)
        // The row index is the task's place among the two listed tasks, after the list has been
        // laid out 1000 by 1000 so its holders exist.
        clickAfterPause(list.findViewHolderForAdapterPosition(listOf("t-superpower", "t-none").indexOf(taskId))!!.itemView.findViewById(R.id.cl_row))
        idle()
    }

    /**
     * Looked up by tag on every call, so it is the question fragment showing at that moment.
     */
    private fun question(host: MainNavigationDrawerActivity): FragmentQuestionsBinding =
        (host.supportFragmentManager.findFragmentByTag(FragmentTag.QUESTION_FRAGMENT.name) as QuestionFragment).binding

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
