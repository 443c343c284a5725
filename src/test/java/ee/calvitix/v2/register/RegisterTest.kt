/*
 * Walks the registration paths under Robolectric. A test opens the events list, taps Play on the
 * first event and builds the game screen from the intent that Play starts. From there either a new
 * team is named, or a player enters a name, picks Join a team and joins one from a list. That list
 * is fed by the teams and players the test writes into the in-memory Firestore. Login runs before
 * each test and StandInServer runs for the whole class. Everything a test writes into Firestore is
 * recorded in written and deleted afterwards, and every activity it started is closed.
 */
package ee.calvitix.v2.register

import android.Manifest
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.firestore.FirebaseFirestore
import ee.calvitix.R
import ee.calvitix.databinding.EventCardviewBinding
import ee.calvitix.v2.StandInServer
import ee.calvitix.v2.clickAfterPause
import ee.calvitix.v2.customview.CustomEditTextView
import ee.calvitix.v2.customview.CustomTextView
import ee.calvitix.v2.dialog.MessageDialogFragment
import ee.calvitix.v2.eventslist.EventsListActivity
import ee.calvitix.v2.main.MainNavigationDrawerActivity
import ee.calvitix.v2.main.MainNavigationDrawerActivity.FragmentTag
import ee.calvitix.v2.network.ApiServer
import ee.calvitix.v2.repository.GameRepository
import ee.calvitix.v2.repository.TeamRepository
import ee.calvitix.v2.repository.UserRepository
import ee.calvitix.v2.utils.SharedPref
import ee.calvitix.v2.waitForStartedActivity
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * The register screens of the game screen that the events list's Play opens, against the stand-in
 * server (register and resume answer team-1) and the in-memory Firestore, where the tests put the
 * event's teams and players.
 */
@RunWith(RobolectricTestRunner::class)
class RegisterTest {

    companion object {
        /**
         * All teams and players go under this event. The new-team test expects it to be stored as
         * the firebaseEventId once registering succeeds.
         */
        private const val FIREBASE_EVENT = "fb-demo-event"

        @BeforeClass
        @JvmStatic
        fun startServer() = StandInServer.start()

        @AfterClass
        @JvmStatic
        fun stopServer() = StandInServer.stop()
    }

    // Collection path and document id of what a test put into Firestore.
    private val written = mutableListOf<Pair<String, String>>()

    @Before
    fun logIn() {
        // Login goes to StandInServer, and the first account of its response becomes the current
        // one. Location and camera permissions are granted before any screen opens.
        runBlocking { UserRepository.getInstance().login(ApiServer.ServerType.SERVER_TYPE_LIVE, "demo", "demo123") }
        UserRepository.getInstance().setAccount(UserRepository.getInstance().loginResponse!!.accounts!!.first())
        shadowOf(RuntimeEnvironment.getApplication())
            .grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA)
        // playerName is static and survives from one test to the next, so it is reset to keep an
        // earlier test's name out.
        BaseRegisterViewModel.playerName = null
    }

    // The activities a test started; they are closed after it.
    private val started = mutableListOf<ActivityController<*>>()

    @After
    fun removeFirestoreData() {
        // Activities are closed first, then each recorded document is deleted, so the next test
        // starts with an empty event.
        started.forEach { it.pause().stop().destroy() }
        written.forEach { (path, id) -> FirebaseFirestore.getInstance().collection(path).document(id).delete() }
    }

    private fun put(collection: String, id: String, data: Map<String, Any?>) {
        // Every document goes under events/fb-demo-event/<collection>. Its path and id are
        // recorded for the cleanup.
        val path = "events/$FIREBASE_EVENT/$collection"
        FirebaseFirestore.getInstance().collection(path).document(id).set(data)
        written.add(path to id)
    }

    /**
     * The app identifies a team by its TEAM_ID variable, not by the document id. Players point at
     * that value through teamId, so "t-foxes" is matched as "team-1".
     */
    private fun putTeam(id: String, name: String, teamId: String) =
        put("teams", id, mapOf("name" to name, "variables" to mapOf("TEAM_ID" to teamId)))

    private fun putPlayer(id: String, name: String, teamId: String) =
        put("players", id, mapOf("name" to name, "teamId" to teamId))

    /**
     * Play on the demo event in the events list, and the game screen it starts; with
     * multiplePlayersPerTeam, the demo game as one whose teams have several players.
     */
    private fun play(multiplePlayersPerTeam: Boolean = false): MainNavigationDrawerActivity {
        val events = Robolectric.buildActivity(EventsListActivity::class.java).setup().also { started.add(it) }.get()
        // The event rows arrive asynchronously, so the test waits until the first row has a holder
        // before tapping its load button.
        waitUntil { events.binding.rvEvents.findViewHolderForAdapterPosition(0) != null }
        EventCardviewBinding.bind(events.binding.rvEvents.findViewHolderForAdapterPosition(0)!!.itemView).btnLoadGame.performClick()
        // The intent that Play started is used below to build the game screen directly.
        val intent = waitForStartedActivity(events)
        if (multiplePlayersPerTeam) {
            // Before the game screen reads it, the loaded game file is swapped for a copy with
            // multiplePlayersPerTeam set, by reflection on the private field gameFileResponse.
            // That turns the first screen from the team name into the player name and the
            // join-or-create choice.
            val game = GameRepository.getInstance().gameFileResponse!!.copy(multiplePlayersPerTeam = true)
            GameRepository::class.java.getDeclaredField("gameFileResponse").apply { isAccessible = true }.set(GameRepository.getInstance(), game)
        }
        return Robolectric.buildActivity(MainNavigationDrawerActivity::class.java, intent).setup().also { started.add(it) }.get()
    }

    /**
     * The player's name, then Join a team: the list of the teams to join.
     */
    private fun teamsToJoin(playerName: String): MainNavigationDrawerActivity {
        val activity = play(multiplePlayersPerTeam = true)
        // Each step waits for its fragment's view before typing or tapping, because fragment
        // changes land asynchronously.
        activity.view(FragmentTag.PLAYER_NAME_FRAGMENT).findViewById<CustomEditTextView>(R.id.et_player_name).setText(playerName)
        clickAfterPause(activity.view(FragmentTag.PLAYER_NAME_FRAGMENT).findViewById(R.id.btn_ok))
        clickAfterPause(activity.view(FragmentTag.PLAYER_JOIN_CREATE_TEAM_FRAGMENT).findViewById(R.id.btn_join_team))
        // Called only to wait until the join-team list is showing.
        activity.view(FragmentTag.PLAYER_JOIN_TEAM_FRAGMENT)
        return activity
    }

    private fun MainNavigationDrawerActivity.fragment(tag: FragmentTag): Fragment? =
        supportFragmentManager.findFragmentByTag(tag.name)

    private fun MainNavigationDrawerActivity.view(tag: FragmentTag): View {
        // Polls until the fragment with this tag has a view, so the !! below holds once the wait
        // returns.
        waitUntil { fragment(tag)?.view != null }
        return fragment(tag)!!.requireView()
    }

    private fun MainNavigationDrawerActivity.teamsList(tag: FragmentTag): RecyclerView =
        fragment(tag)!!.requireView().findViewById(R.id.rv_teams)

    // The row of the list whose team name is name, laid out.
    private fun RecyclerView.row(name: String): View? {
        // measure(0, 0) asks for an unspecified size, and the fixed 1000 by 2000 layout then binds
        // the rows. The row is found among the laid-out children by the text of tv_team, and it is
        // null when no child shows that name.
        measure(0, 0)
        layout(0, 0, 1000, 2000)
        return (0 until childCount).map { getChildAt(it) }
            .find { it.findViewById<CustomTextView>(R.id.tv_team)?.text?.toString() == name }
    }

    @Test
    fun aNewTeamRegisters() {
        // With one player per team the first screen asks for a team name.
        val activity = play()
        val view = activity.view(FragmentTag.TEAM_NAME_FRAGMENT)

        view.findViewById<CustomEditTextView>(R.id.et_team_name).setText("Owls")
        view.findViewById<CustomEditTextView>(R.id.et_team_members).setText("3")
        clickAfterPause(view.findViewById(R.id.btn_ok))

        // After OK, registering stores team-1 as the selected team, the event id, the team name
        // and the player id player-1 from the server. The team-name screen then goes away.
        waitUntil { SharedPref.selectedTeamId == "team-1" }
        assertEquals("fb-demo-event", SharedPref.firebaseEventId)
        assertEquals("Owls", TeamRepository.getInstance().teamName)
        assertEquals("player-1", TeamRepository.getInstance().playerId)
        waitUntil { activity.fragment(FragmentTag.TEAM_NAME_FRAGMENT) == null }
    }

    @Test
    fun aPlayerJoinsATeamAndSeesItsPlayers() {
        putTeam("t-foxes", "Foxes", "team-1")
        putPlayer("p-ann", "Ann", "team-1")
        putPlayer("p-eve", "Eve", "team-2")
        val activity = teamsToJoin(" Bob ")
        // The name typed with spaces around it is stored trimmed, and the player-name screen is
        // gone by the time the team list shows.
        assertEquals("Bob", BaseRegisterViewModel.playerName)
        assertNull(activity.fragment(FragmentTag.PLAYER_NAME_FRAGMENT))
        val list = activity.teamsList(FragmentTag.PLAYER_JOIN_TEAM_FRAGMENT)
        waitUntil { list.row("Foxes") != null }
        // Foxes has TEAM_ID team-1, so only the player pointing at team-1 counts: a size of 1/4
        // and a single member. The team-2 player is left out.
        assertEquals("1/4", list.row("Foxes")!!.findViewById<CustomTextView>(R.id.tv_team_size).text.toString())
        assertEquals("Ann", list.row("Foxes")!!.findViewById<CustomTextView>(R.id.tv_team_members).text.toString())

        list.row("Foxes")!!.performClick()
        clickAfterPause(activity.fragment(FragmentTag.PLAYER_JOIN_TEAM_FRAGMENT)!!.requireView().findViewById(R.id.btn_join))

        val yourTeam = activity.view(FragmentTag.PLAYER_YOUR_TEAM_FRAGMENT)
        assertEquals("team-1", SharedPref.selectedTeamId)
        assertEquals("Foxes", TeamRepository.getInstance().teamName)
        assertNull(activity.fragment(FragmentTag.PLAYER_JOIN_TEAM_FRAGMENT))
        // The server puts the new player into the event's players.
        putPlayer("player-1", "Bob", "team-1")
        // The your-team screen follows the players collection. Once the new player's document
        // arrives, its members list both names and the count goes from 1 to 2.
        waitUntil { yourTeam.findViewById<CustomTextView>(R.id.tv_team_members).text.toString() == "Ann, Bob" }
        assertEquals("Foxes", yourTeam.findViewById<CustomTextView>(R.id.tv_team).text.toString())
        assertEquals("2/4 ", yourTeam.findViewById<CustomTextView>(R.id.tv_team_size).text.toString())
    }

    @Test
    fun aFullTeamSaysSo() {
        // Four players pointing at team-bears fill the team, so its row shows full instead of a
        // count.
        putTeam("t-bears", "Bears", "team-bears")
        listOf("Ann", "Bob", "Cid", "Dan").forEach { putPlayer("p-bears-$it", it, "team-bears") }
        val activity = teamsToJoin("Eve")
        val list = activity.teamsList(FragmentTag.PLAYER_JOIN_TEAM_FRAGMENT)
        waitUntil { list.row("Bears") != null }
        assertEquals("full", list.row("Bears")!!.findViewById<CustomTextView>(R.id.tv_team_size).text.toString())

        list.row("Bears")!!.performClick()
        clickAfterPause(activity.fragment(FragmentTag.PLAYER_JOIN_TEAM_FRAGMENT)!!.requireView().findViewById(R.id.btn_join))

        // Joining a full team is refused with a message dialog. No team gets selected, and the
        // join list stays on screen.
        waitUntil { activity.supportFragmentManager.fragments.any { it is MessageDialogFragment } }
        assertNull(SharedPref.selectedTeamId)
        assertTrue(activity.fragment(FragmentTag.PLAYER_JOIN_TEAM_FRAGMENT) != null)
    }
}
