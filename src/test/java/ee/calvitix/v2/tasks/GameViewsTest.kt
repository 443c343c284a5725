/*
 * Robolectric tests that launch MainNavigationDrawerActivity on the game file served by
 * StandInServer and drive its fragments (map, task list, playground pins, score, scanner, tags,
 * test settings) through clicks, scanned codes and Firestore documents. They then check the views,
 * or what GameOnRepository, SharedPrefGameState and SharedPrefTestSettings end up holding. Before
 * each test, joinTeam wipes app data, loads the demo-event game file and its translations, and
 * points SharedPref at a fresh Firestore event and team-1. Tests change the game file through the
 * game getter, and Firestore through put, before calling launch(), so the screen starts with those
 * changes; every launched screen is kept in started and closed after the test.
 */
package ee.calvitix.v2.tasks

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.firestore.FirebaseFirestore
import com.google.gson.Gson
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.mapbox.geojson.Point
import com.mapbox.maps.CameraOptions
import com.mapbox.maps.MapView
import com.mapbox.maps.plugin.annotation.annotations
import com.mapbox.maps.plugin.annotation.generated.CircleAnnotationManager
import com.mapbox.maps.plugin.annotation.generated.PointAnnotationManager
import com.mapbox.maps.plugin.gestures.gestures
import ee.calvitix.R
import ee.calvitix.v2.StandInServer
import ee.calvitix.v2.clickAfterPause
import ee.calvitix.v2.customview.CustomEditTextView
import ee.calvitix.v2.customview.CustomMainButtonView
import ee.calvitix.v2.customview.CustomMarkerInfoView
import ee.calvitix.v2.customview.CustomRowView
import ee.calvitix.v2.customview.CustomTextView
import ee.calvitix.v2.main.MainNavigationDrawerActivity
import ee.calvitix.v2.main.MainNavigationDrawerActivity.FragmentTag
import ee.calvitix.v2.model.response.GameFileResponse
import ee.calvitix.v2.playground.PinsView
import ee.calvitix.v2.repository.GameOnRepository
import ee.calvitix.v2.repository.GameRepository
import ee.calvitix.v2.repository.TagsRepository
import ee.calvitix.v2.repository.TeamRepository
import ee.calvitix.v2.scan.ScanFragment
import ee.calvitix.v2.utils.AppUtil
import ee.calvitix.v2.utils.RulesTestGame
import ee.calvitix.v2.utils.SharedPref
import ee.calvitix.v2.utils.SharedPrefGameState
import ee.calvitix.v2.utils.SharedPrefTestSettings
import ee.calvitix.v2.waitUntil
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/**
 * The game views of the game screen (map, task list, playground) and its score, scanner and test
 * settings views, with the game file of the stand-in server (team-1 of the demo event; tasks on
 * the map open by MAP_CLICK, in the list by LIST_CLICK, on the playground by PLAYGROUND_CLICK).
 */
@RunWith(RobolectricTestRunner::class)
class GameViewsTest {

    companion object {
        /**
         * Counts events across the whole class. It lives in the companion because JUnit makes a
         * new test instance per test, so the ids run fb-game-views-0, fb-game-views-1 and so on
         * without repeats.
         */
        private var eventCount = 0

        /**
         * Runs once, before any test's joinTeam, which fetches the game file with getGameFile.
         */
        @BeforeClass
        @JvmStatic
        fun startServer() = StandInServer.start()

        @AfterClass
        @JvmStatic
        fun stopServer() = StandInServer.stop()
    }

    /**
     * Read through getInstance on every access instead of being stored in a field.
     */
    private val gameOnRepository: GameOnRepository
        get() = GameOnRepository.getInstance()

    private lateinit var event: String

    // The game screens a test launched; closed after it, so their view models are cleared.
    private val started = mutableListOf<ActivityController<MainNavigationDrawerActivity>>()

    /**
     * The game file joinTeam loaded; the !! throws if getGameFile left it null. Tests edit this
     * object in place before launch() to add map tiles, points, tags or rules.
     */
    private val game: GameFileResponse
        get() = GameRepository.getInstance().gameFileResponse!!

    /**
     * Order matters: app data is cleared first, then the game file is fetched, and only then the
     * translations, whose language id comes from the file just loaded. runBlocking makes setup
     * wait for both before the settings below are written.
     */
    @Before
    fun joinTeam() {
        AppUtil.clearAppData()
        runBlocking {
            GameRepository.getInstance().getGameFile("demo-event")
            GameRepository.getInstance().loadGameTranslations(GameRepository.getInstance().gameFileResponse!!.language!!._id!!)
        }
        // Each test has an event of its own in the in-memory Firestore.
        event = "fb-game-views-${eventCount++}"
        SharedPref.firebaseEventId = event
        SharedPref.selectedTeamId = RulesTestGame.TEAM_ID
        TeamRepository.getInstance().teamName = "Owls"
        // Cleared so an earlier test's opened task cannot satisfy the openedQuestionTask waits.
        gameOnRepository.openedQuestionTask = null
    }

    @After
    fun clear() {
        started.forEach { it.close() }
        // Reset so GameOnRepository holds no opened task once the test is over.
        gameOnRepository.openedQuestionTask = null
    }

    /**
     * Adds a document with a generated id under this test's event; for example, put("teams", ...)
     * in the fourth test writes to events/fb-game-views-3/teams.
     */
    private fun put(collection: String, data: Map<String, Any?>) {
        FirebaseFirestore.getInstance().collection("events/$event/$collection").add(data)
    }

    /**
     * setup() takes the activity through create, start and resume; the controller is recorded so
     * clear() can close it.
     */
    private fun launch(): MainNavigationDrawerActivity =
        Robolectric.buildActivity(MainNavigationDrawerActivity::class.java).setup().also { started.add(it) }.get()

    /**
     * Takes the tag as a string because playground fragments are tagged with the enum name plus an
     * index. It waits until the fragment exists and has a view, so requireView does not throw.
     */
    private fun MainNavigationDrawerActivity.view(tag: String): View {
        waitUntil { supportFragmentManager.findFragmentByTag(tag)?.view != null }
        return supportFragmentManager.findFragmentByTag(tag)!!.requireView()
    }

    /**
     * Null while no fragment holds the tag; the scan test uses this to see that the scanner has
     * closed.
     */
    private fun MainNavigationDrawerActivity.fragment(tag: FragmentTag): Fragment? =
        supportFragmentManager.findFragmentByTag(tag.name)

    // The rows of a list, laid out.
    private fun RecyclerView.rows(): List<View> {
        // Measures and lays out at exactly 1000 by 4000 px, so the RecyclerView binds rows without
        // a window; childCount then counts only the rows that fit in that height.
        measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1000, 4000)
        return (0 until childCount).map { getChildAt(it) }
    }

    // A Mapbox game: the Mapbox stand-in keeps the markers, bombs and camera.
    private fun useMapbox() = (game.mapTiles as MutableList<GameFileResponse.MapTile>)
        .add(0, GameFileResponse.MapTile(null, null, null, null, GameFileResponse.MapTile.MapType.MAPBOX, null))

    /**
     * Advances the paused main looper's clock by the given seconds and runs the tasks posted for
     * that span; the bomb and game-over test relies on this to let game time pass.
     */
    private fun idleSeconds(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    // The titles of the task list's rows.
    private fun RecyclerView.titles(): List<String> = rows().map { it.findViewById<TextView>(R.id.tv_question).text.toString() }

    /**
     * Shows the quiz fragment, not hidden, and returns its task list once its view exists.
     */
    private fun MainNavigationDrawerActivity.taskList(): RecyclerView {
        addQuizFragment(hide = false)
        return view(FragmentTag.QUIZ_FRAGMENT.name).findViewById(R.id.rv_questions)
    }

    @Test
    fun aTaskOnTheMapOpensFromItsInfoWindow() {
        useMapbox()
        val activity = launch()
        activity.addMapFragment(hide = false)
        val mapView = activity.view(FragmentTag.MAP_FRAGMENT.name).findViewById<View>(R.id.custom_map_box_map_view)

        val markers = mapView.findViewById<MapView>(R.id.map_view_mapbox).annotations.annotationManagers
            .filterIsInstance<PointAnnotationManager>().single()
        // All three marker annotations must be in before simulateClick stands in for a tap on the
        // first one; the info window that tap fills is checked below.
        waitUntil { markers.annotations.size == 3 }
        markers.simulateClick(markers.annotations.first())
        val infoWindow = mapView.findViewById<CustomMarkerInfoView>(R.id.custom_marker_info_view)
        assertEquals("Town Hall guard", infoWindow.findViewById<CustomTextView>(R.id.tv_header).text.toString())
        clickAfterPause(infoWindow.findViewById(R.id.btn_open_task))

        waitUntil { gameOnRepository.openedQuestionTask?.id == "t-single" }
    }

    @Test
    fun aFakeLocationOnATaskPointOpensThatTask() {
        useMapbox()
        // Test mode is switched on before launch, so the drawer has the fake location entry
        // clicked below; it is switched off again at the end.
        SharedPrefTestSettings.testModeEnabled = true
        val activity = launch()
        activity.addMapFragment(hide = false)
        val view = activity.view(FragmentTag.MAP_FRAGMENT.name)
        activity.findViewById<View>(R.id.nav_fake_location).performClick()

        // Centres the camera on lng 24.7445, lat 59.437. Clicking iv_fake_location then takes that
        // centre as the phone's location, which opens t-none and shows 59.437 in tv_location.
        view.findViewById<MapView>(R.id.map_view_mapbox).getMapboxMap().setCamera(CameraOptions.Builder().center(Point.fromLngLat(24.7445, 59.437)).build())
        clickAfterPause(view.findViewById(R.id.iv_fake_location))

        waitUntil { gameOnRepository.openedQuestionTask?.id == "t-none" }
        assertTrue(activity.findViewById<android.widget.TextView>(R.id.tv_location).text.contains("59.437"))
        SharedPrefTestSettings.testModeEnabled = false
    }

    @Test
    fun theShownMapsButtonSwitchesToSatelliteAndBack() {
        val activity = launch()
        val buttons = activity.binding.rvHorizontalButtons
        // Without useMapbox the game starts on the native map. The first of the three buttons is
        // the map button, labelled with the map type it switches to.
        waitUntil { buttons.adapter?.itemCount == 3 }
        fun mapButton() = buttons.rows().first().findViewById<CustomMainButtonView>(R.id.button)
        assertEquals("Satellite", mapButton().text.toString())

        mapButton().performClick()
        // The choice is stored in SharedPrefGameState and the label flips to Map; the second click
        // returns activeMapTile to NATIVE.
        assertEquals(GameFileResponse.MapTile.MapType.NATIVE_SATELLITE, SharedPrefGameState.mapTile?.type)
        assertEquals("Map", mapButton().text.toString())
        mapButton().performClick()
        assertEquals(GameFileResponse.MapTile.MapType.NATIVE, gameOnRepository.activeMapTile.value?.type)
    }

    @Test
    fun theBombsAndAfterTheGameTheMeetingPointAreOnTheMap() {
        useMapbox()
        // A FINISH point whose rule is TIME >= 3, so the game ends once three seconds of game time
        // have passed.
        game.points!!.add(Gson().fromJson("""{"type":"FINISH","activate":{"type":"GTE","left":{"variable":"TIME"},"right":{"value":3}}}""", GameFileResponse.Points::class.java))
        // A team-2 bomb at lat 59.4, lng 24.7 with radius 20; another team's bomb is still
        // expected as the one circle annotation.
        put("points", mapOf("type" to "BOMB", "teamId" to "team-2", "activate" to mapOf("lat" to 59.4, "lng" to 24.7, "radius" to 20)))
        val activity = launch()
        activity.addMapFragment(hide = false)
        fun mapView() = activity.view(FragmentTag.MAP_FRAGMENT.name).findViewById<MapView>(R.id.map_view_mapbox)
        val bombs = mapView().annotations.annotationManagers.filterIsInstance<CircleAnnotationManager>().single()
        // After one second of looper time, exactly one circle is expected.
        idleSeconds(1)
        waitUntil { bombs.annotations.size == 1 }

        // Three more seconds take TIME past 3, so the game-over view appears. Its meeting point
        // button brings back the map fragment, centred on lng 24.74532, lat 59.43722.
        idleSeconds(3)
        activity.binding.gameOverView.findViewById<View>(R.id.btn_meeting_point).performClick()
        waitUntil { activity.fragment(FragmentTag.MAP_FRAGMENT)?.view != null }
        assertEquals(Point.fromLngLat(24.74532, 59.43722), mapView().getMapboxMap().cameraState.center)
    }

    @Test
    fun theBombThisPhoneDropsIsDrawnWhereItWasDropped() {
        useMapbox()
        // A teammate's bomb, whose id sorts after any generated one.
        FirebaseFirestore.getInstance().collection("events/$event/points").document("z".repeat(21))
            .set(mapOf("type" to "BOMB", "teamId" to RulesTestGame.TEAM_ID, "activate" to mapOf("lat" to 59.41, "lng" to 24.71, "radius" to 20)))
        val activity = launch()
        activity.addMapFragment(hide = false)
        val view = activity.view(FragmentTag.MAP_FRAGMENT.name)
        val mapView = view.findViewById<MapView>(R.id.map_view_mapbox)
        // Gives team-1 a BOMB super power of radius 20 in this event, which turns the next map
        // click into a drop that btn_yes confirms.
        gameOnRepository.addSuperPower(GameFileResponse.Task.SuperPower(GameFileResponse.Task.SuperPower.Effect.BOMB, 20.0, null, null, null, RulesTestGame.TEAM_ID, event))
        idleSeconds(1)

        mapView.gestures.simulateMapClick(Point.fromLngLat(24.75, 59.5))
        clickAfterPause(view.findViewById(R.id.btn_yes))
        idleSeconds(1)
        val bombs = mapView.annotations.annotationManagers.filterIsInstance<CircleAnnotationManager>().single()
        // Exactly one circle is expected, at the tapped lng 24.75, lat 59.5; the teammate's bomb
        // at 59.41, 24.71 is not among the circles after the drop.
        assertEquals(listOf(Point.fromLngLat(24.75, 59.5)), bombs.annotations.map { it.point })
    }

    @Test
    fun aListTaskOpensWithATap() {
        val activity = launch()
        activity.addQuizFragment(hide = false)
        val list = activity.view(FragmentTag.QUIZ_FRAGMENT.name).findViewById<RecyclerView>(R.id.rv_questions)

        // Four list tasks are expected; the row titled Towers belongs to t-number.
        waitUntil { list.rows().size == 4 }
        val row = list.rows().single { it.findViewById<android.widget.TextView>(R.id.tv_question).text.toString() == "Towers" }
        clickAfterPause(row.findViewById(R.id.cl_row))

        waitUntil { gameOnRepository.openedQuestionTask?.id == "t-number" }
    }

    @Test
    fun aPlaygroundTaskOpensFromItsPin() {
        val activity = launch()
        // Playground index 0, whose fragment is tagged PLAYGROUND_FRAGMENT0.
        activity.addPlaygroundFragment(0, hide = false)
        val view = activity.view(FragmentTag.PLAYGROUND_FRAGMENT.name + 0)
        val pins = view.findViewById<PinsView>(R.id.playground)

        // Both playground tasks get a pin once the image is in.
        waitUntil(10000) { pins.tasksSize == 2 }
        // Calls the pins' listener directly with the t-photo task instead of a touch at its pixel
        // position; the listener is null-asserted.
        pins.listener!!.onPinClicked(game.tasks!!.single { it.id == "t-photo" })
        clickAfterPause(view.findViewById<CustomMarkerInfoView>(R.id.custom_marker_info_view).findViewById(R.id.btn_open_task))

        waitUntil { gameOnRepository.openedQuestionTask?.id == "t-photo" }
    }

    @Test
    fun theScoreViewShowsTheTeamsRows() {
        // team-1 has answersScore 30 and bonusScore 5, so the header reads SCORE: 35. Foxes are
        // team-2, and their answer below is not counted for Owls.
        put("teams", mapOf("name" to "Owls", "answersScore" to 30, "bonusScore" to 5, "variables" to mapOf("TEAM_ID" to RulesTestGame.TEAM_ID)))
        put("teams", mapOf("name" to "Foxes", "answersScore" to 50, "variables" to mapOf("TEAM_ID" to "team-2")))
        put("answers", mapOf("teamId" to RulesTestGame.TEAM_ID, "taskId" to "t-number", "correct" to true))
        put("answers", mapOf("teamId" to RulesTestGame.TEAM_ID, "taskId" to "t-text", "correct" to false))
        put("answers", mapOf("teamId" to "team-2", "taskId" to "t-range", "correct" to true))
        val activity = launch()
        activity.addScoreFragment()
        val view = activity.view(FragmentTag.SCORE_FRAGMENT.name)

        fun row(id: Int) = view.findViewById<CustomRowView>(id).findViewById<CustomTextView>(R.id.tv_right_field).text.toString()
        // team-1 has two answers, one correct and one wrong, so the answered row shows 2 and each
        // of the other two rows shows 1.
        waitUntil { row(R.id.custom_row_question_answered) == "2" }
        assertEquals("SCORE: 35", view.findViewById<CustomTextView>(R.id.tv_score).text.toString())
        assertEquals("Owls", view.findViewById<CustomTextView>(R.id.tv_team).text.toString())
        assertEquals("1", row(R.id.custom_row_correct_answers))
        assertEquals("1", row(R.id.custom_row_wrong_answers))
        assertEquals("Wrong answers", view.findViewById<CustomRowView>(R.id.custom_row_wrong_answers).findViewById<CustomTextView>(R.id.tv_left_field).text.toString())
    }

    @Test
    fun aScannedCodeOpensItsTask() {
        // Makes t-number open as soon as the QR text SQUARE-42 is scanned.
        game.points!!.single { it.taskId == "t-number" }.activate =
            Gson().fromJson("""{"type":"QR","value":"SQUARE-42","immediate":true}""", GameFileResponse.Rule::class.java)
        val activity = launch()
        activity.showScanFragment(skipCameraPermission = true)
        // Only waits for the scanner's view; skipCameraPermission lets it open without a camera
        // grant.
        activity.view(FragmentTag.SCAN_FRAGMENT.name)
        val scan = activity.fragment(FragmentTag.SCAN_FRAGMENT) as ScanFragment

        // A code that matches no rule leaves openedQuestionTask null.
        scan.handleResult(Result("OTHER-CODE", null, null, BarcodeFormat.QR_CODE))
        assertNull(gameOnRepository.openedQuestionTask)
        scan.handleResult(Result("SQUARE-42", null, null, BarcodeFormat.QR_CODE))

        waitUntil { gameOnRepository.openedQuestionTask?.id == "t-number" }
        // After the match, the scan fragment is removed as well.
        waitUntil { activity.fragment(FragmentTag.SCAN_FRAGMENT) == null }
    }

    @Test
    fun theCheckedTagsPickTheListTasksAndAreKept() {
        // Tags are set through reflection: t-number gets History and t-range gets Language. Each
        // of these list points is shown only under its own tag filter.
        listOf("t-number" to "History", "t-range" to "Language").forEach { (id, tag) ->
            GameFileResponse.Task::class.java.getDeclaredField("tags").apply { isAccessible = true }.set(game.tasks!!.single { it.id == id }, listOf(tag))
            game.points!!.single { it.taskId == id }.showInList = Gson().fromJson("""{"type":"TAG_FILTER","tags":["$tag"]}""", GameFileResponse.Rule::class.java)
        }
        val activity = launch()
        val list = activity.taskList()
        // All four tasks are listed before any tag is changed.
        waitUntil { list.titles() == listOf("Towers", "Building year", "Old name", "Double points") }

        activity.addTagsFragment()
        val tags = activity.view(FragmentTag.TAGS_FRAGMENT.name).findViewById<RecyclerView>(R.id.recycler_view)
        // Tapping the Language row drops Building year, the t-range task tagged Language.
        tags.rows().single { it.findViewById<TextView>(R.id.tv_tag).text.toString() == "Language" }.performClick()
        waitUntil { list.titles() == listOf("Towers", "Old name", "Double points") }

        // The game screen opened again, after the app was restarted, keeps the choice.
        started.removeAt(0).close()
        TagsRepository.getInstance().clearCachedData()
        val again = launch().taskList()
        waitUntil { again.titles() == listOf("Towers", "Old name", "Double points") }
    }

    @Test
    fun aScannedCodeIsKeptForItsRule() {
        put("teams", mapOf("name" to "Owls", "variables" to mapOf("TEAM_ID" to RulesTestGame.TEAM_ID)))
        // t-number is listed only after SQUARE-42 has been scanned as a QR code; without
        // immediate, the scan opens nothing, so Towers starts hidden.
        game.points!!.single { it.taskId == "t-number" }.showInList = Gson().fromJson("""{"type":"QR","value":"SQUARE-42"}""", GameFileResponse.Rule::class.java)
        val activity = launch()
        val list = activity.taskList()
        waitUntil { list.titles() == listOf("Building year", "Old name", "Double points") }
        activity.showScanFragment(skipCameraPermission = true)
        activity.view(FragmentTag.SCAN_FRAGMENT.name)
        val scan = activity.fragment(FragmentTag.SCAN_FRAGMENT) as ScanFragment

        // The same text as a bar code is not the QR code.
        scan.handleResult(Result("SQUARE-42", null, null, BarcodeFormat.CODE_128))
        // Runs pending main-thread work, so any change caused by the bar-code scan would already
        // show in the list when it is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("Building year", "Old name", "Double points"), list.titles())
        scan.handleResult(Result("SQUARE-42", null, null, BarcodeFormat.QR_CODE))

        // The QR scan is kept for the rule, and Towers joins the list.
        waitUntil { list.titles() == listOf("Towers", "Building year", "Old name", "Double points") }
    }

    @Test
    fun changedTestSettingsAreSaved() {
        // Starts from a known 50, so typing 20 is a change.
        SharedPrefTestSettings.locationMaxAccuracy = 50
        val activity = launch()
        activity.addTestSettingsFragment()
        val view = activity.view(FragmentTag.TEST_SETTINGS_FRAGMENT.name)
        val save = view.findViewById<View>(R.id.btn_save)

        view.findViewById<CustomEditTextView>(R.id.et_max_accuracy).setText("20")
        // Editing the field shows the save button; saving stores 20 and hides the button again.
        assertEquals(View.VISIBLE, save.visibility)
        clickAfterPause(save)

        assertEquals(20, SharedPrefTestSettings.locationMaxAccuracy)
        assertEquals(View.GONE, save.visibility)
        // Restored so later tests see the same value.
        SharedPrefTestSettings.locationMaxAccuracy = 50
    }
}
