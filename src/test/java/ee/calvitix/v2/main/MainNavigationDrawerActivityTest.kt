/*
 * Runs MainNavigationDrawerActivity on the demo game from StandInServer with team-1 registered. It
 * drives the activity's timers, dialogs, Firestore messages, beacon sightings and player
 * readiness. @Before clears app data, grants permissions, loads the game file and registers the
 * team. A test may then swap in a changed game through useGameWithPoint before launching. Launched
 * screens are closed in @After and written messages deleted, so later tests start without them.
 */
package ee.calvitix.v2.main

import android.Manifest
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.firestore.FirebaseFirestore
import com.google.gson.Gson
import com.google.gson.JsonParser
import ee.calvitix.v2.StandInServer
import ee.calvitix.v2.clickAfterPause
import ee.calvitix.v2.dialog.MessageDialogFragment
import ee.calvitix.v2.main.MainNavigationDrawerActivity.FragmentTag
import ee.calvitix.v2.model.response.EventsResponse
import ee.calvitix.v2.model.response.GameFileResponse
import ee.calvitix.v2.network.ApiInterface
import ee.calvitix.v2.network.ApiServer
import ee.calvitix.v2.repository.GameOnRepository
import ee.calvitix.v2.repository.GameRepository
import ee.calvitix.v2.repository.TeamRepository
import ee.calvitix.v2.utils.AppUtil
import ee.calvitix.v2.utils.SharedPref
import ee.calvitix.v2.utils.SharedPrefGameState
import ee.calvitix.v2.utils.SharedPrefTestSettings
import ee.calvitix.v2.waitUntil
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.altbeacon.beacon.Beacon
import org.altbeacon.beacon.BeaconManager
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/**
 * The game screen with the demo game of the stand-in server, its team registered (team-1 in
 * Firestore event fb-demo-event), and the in-memory Firestore.
 */
@RunWith(RobolectricTestRunner::class)
class MainNavigationDrawerActivityTest {

    companion object {
        /**
         * The Firestore event id the registered team lives under; the collection paths below are
         * built from it.
         */
        private const val FIREBASE_EVENT = "fb-demo-event"
        /**
         * Shared by the added beacon point and the simulated sighting, so the sighting matches the
         * point.
         */
        private const val BEACON_UUID = "2f234454-cf6d-4a0f-adf2-f4911ba9ffa6"

        @BeforeClass
        @JvmStatic
        fun startServer() = StandInServer.start()

        @AfterClass
        @JvmStatic
        fun stopServer() = StandInServer.stop()
    }

    // Message ids a test put into Firestore.
    private val written = mutableListOf<String>()

    // The game screens a test launched; closed after it, so their view models are cleared.
    private val started = mutableListOf<ActivityController<MainNavigationDrawerActivity>>()

    private val messages get() = FirebaseFirestore.getInstance().collection("events/$FIREBASE_EVENT/messages")

    @Before
    fun loadGameWithTeam() {
        // Clears stored state so that nothing from an earlier test, such as a finished game or
        // test mode, carries over.
        AppUtil.clearAppData()
        shadowOf(RuntimeEnvironment.getApplication())
            .grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA)
        runBlocking {
            GameRepository.getInstance().getGameFile("demo-event")
            // runBlocking waits for both calls, so the game file and the team are in place before
            // any test launches the screen.
            TeamRepository.getInstance().registerTeam(ApiInterface.TeamBody("demo-event", "Team A", null, false, null, null))
        }
        SharedPref.selectedEvent = Gson().fromJson("{\"id\":\"demo-event\",\"_id\":\"demo-event\"}", EventsResponse.Document::class.java)
    }

    @After
    fun removeFirestoreData() {
        started.forEach { it.close() }
        written.forEach { messages.document(it).delete() }
    }

    private fun launch(): MainNavigationDrawerActivity =
        Robolectric.buildActivity(MainNavigationDrawerActivity::class.java).setup().also { started.add(it) }.get()

    private fun MainNavigationDrawerActivity.fragment(tag: String) = supportFragmentManager.findFragmentByTag(tag)

    /**
     * Advances the main looper's clock by the given seconds and runs every task due in that time,
     * so timers fire without real waiting.
     */
    private fun idleSeconds(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /**
     * The demo game, with one more point if given, in place of the one loaded from the stand-in.
     */
    private fun useGameWithPoint(point: String?, multiplePlayersPerTeam: Boolean = false) {
        // The {{server}} placeholder in the game file is replaced with the URL in ApiServer's
        // server URL property.
        val text = File("stubs/server/data/gamefiles/demo-event.json").readText().replace("{{server}}", System.getProperty(ApiServer.SERVER_URL_PROPERTY)!!)
        val json = JsonParser.parseString(text).asJsonObject
        point?.let { json.getAsJsonArray("points").add(JsonParser.parseString(it)) }
        json.addProperty("multiplePlayersPerTeam", multiplePlayersPerTeam)
        val game = Gson().fromJson(json, GameFileResponse::class.java)
        // The private field is set by reflection, replacing the game that @Before loaded, so this
        // must run before launch().
        GameRepository::class.java.getDeclaredField("gameFileResponse").apply { isAccessible = true }.set(GameRepository.getInstance(), game)
    }

    @Test
    fun theGameViewButtonsSwitchTheViews() {
        val activity = launch()
        waitUntil { activity.binding.rvHorizontalButtons.adapter?.itemCount == 3 }
        assertTrue(activity.fragment(FragmentTag.MAP_FRAGMENT.name)!!.isVisible)

        val rv: RecyclerView = activity.binding.rvHorizontalButtons
        // RecyclerView creates no view holders until it is measured and laid out, so a manual
        // measure and layout must come before findViewHolderForAdapterPosition.
        rv.measure(0, 0)
        rv.layout(0, 0, 1000, 200)
        rv.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(ee.calvitix.R.id.button).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(activity.fragment(FragmentTag.QUIZ_FRAGMENT.name)!!.isVisible)
        assertFalse(activity.fragment(FragmentTag.MAP_FRAGMENT.name)!!.isVisible)
    }

    @Test
    fun theFinishRuleRunsTheTimerAndShowsTheGameOver() {
        // The added rule finishes the game when TIME reaches 3. After 1 second the timer shows
        // 00:02, the 2 seconds left. After 3 more, at 4 seconds, the game is over and the timer
        // reads 00:00.
        useGameWithPoint("""{"type":"FINISH","activate":{"type":"GTE","left":{"variable":"TIME"},"right":{"value":3}}}""")
        val activity = launch()
        idleSeconds(1)
        assertEquals(View.VISIBLE, activity.binding.appbar.tvTimer.visibility)
        assertEquals("00:02", activity.binding.appbar.tvTimer.text.toString())

        idleSeconds(3)
        assertEquals(View.VISIBLE, activity.binding.gameOverView.visibility)
        assertTrue(SharedPrefGameState.isGameFinished)
        assertEquals("00:00", activity.binding.appbar.tvTimer.text.toString())
    }

    @Test
    fun exitWithMediaNotUploadedWarns() {
        // A file left in the not-uploaded list makes back press show EXIT_DIALOG with the
        // media-not-uploaded message.
        SharedPrefGameState.notUploadedFiles = listOf("photo.jpg")
        val activity = launch()
        activity.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()

        val dialog = activity.fragment("EXIT_DIALOG") as MessageDialogFragment
        // The message argument holds the translation key, not translated text.
        assertEquals("labelMediaNotUploaded", dialog.arguments?.getString("ARG_MESSAGE"))
    }

    @Test
    fun anInstructorsOpenTaskMessageOpensTheQuestion() {
        val activity = launch()
        idleSeconds(2)
        // An OPEN_TASK message to team-1 from an instructor names the task to open. Its id is
        // recorded so that @After deletes it.
        messages.document("open-task-1")
            .set(mapOf("type" to "OPEN_TASK", "fromTeamId" to "team-1", "fromInstructorName" to "Instructor", "taskId" to "t-text"))
        written.add("open-task-1")

        waitUntil { activity.fragment(FragmentTag.QUESTION_FRAGMENT.name) != null }
        assertEquals("t-text", GameOnRepository.getInstance().openedQuestionTask?.id)
    }

    @Test
    fun aBeaconActivatesItsTask() {
        // The point is activated by that beacon at near range, and setBeaconInGameFile marks the
        // game as one that uses beacons.
        useGameWithPoint("""{"taskId":"t-text","type":"TASK","activate":{"type":"BEACON","uuid":"$BEACON_UUID","major":1,"minor":2,"range":"near"}}""")
        SharedPrefGameState.setBeaconInGameFile(true)
        val activity = launch()
        shadowOf(Looper.getMainLooper()).idle()

        // The simulated sighting carries the same uuid, major and minor as the point.
        BeaconManager.getInstanceForApplication(activity).simulateSighting(Beacon(BEACON_UUID, 1, 2, 1.0))
        waitUntil { activity.fragment(FragmentTag.QUESTION_FRAGMENT.name) != null }
        assertEquals("t-text", GameOnRepository.getInstance().openedQuestionTask?.id)
    }

    @Test
    fun whenEveryPlayerIsReadyTheCountdownStartsTheGame() {
        useGameWithPoint(null, multiplePlayersPerTeam = true)
        val players = FirebaseFirestore.getInstance().collection("events/$FIREBASE_EVENT/players")
        // A second player of team-1, already ready, is written before launch. Both player
        // documents are deleted at the end.
        players.document("player-2").set(mapOf("teamId" to "team-1", "name" to "Mari", "ready" to true))
        val activity = launch()
        // Six seconds alone do not start a game with several players per team; it waits for this
        // player's start press.
        idleSeconds(6)
        assertFalse(GameOnRepository.getInstance().isGameStarted.value == true)
        assertEquals(View.VISIBLE, activity.binding.btnStart.visibility)

        clickAfterPause(activity.binding.btnStart)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, activity.binding.viewPlayersReady.visibility)
        // After the press, the players-ready view counts down; six more seconds start the game and
        // hide the view.
        idleSeconds(6)

        assertTrue(GameOnRepository.getInstance().isGameStarted.value == true)
        assertEquals(View.GONE, activity.binding.viewPlayersReady.visibility)
        players.document("player-1").delete()
        players.document("player-2").delete()
    }

    @Test
    fun rapidTapsOnTheLogoTurnOnTestMode() {
        val activity = launch()
        assertEquals(View.GONE, activity.binding.viewTestingInfo.visibility)
        // Five taps in a row, with no looper time between them, turn on test mode and show the
        // testing info view.
        repeat(5) { activity.logoImageView()!!.performClick() }

        assertEquals(View.VISIBLE, activity.binding.viewTestingInfo.visibility)
        assertTrue(SharedPrefTestSettings.testModeEnabled)
    }
}
