package ee.calvitix.v2.register

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.firestore.FirebaseFirestore
import com.google.gson.Gson
import ee.calvitix.R
import ee.calvitix.v2.StandInServer
import ee.calvitix.v2.clickAfterPause
import ee.calvitix.v2.customview.CustomEditTextView
import ee.calvitix.v2.customview.CustomTextView
import ee.calvitix.v2.dialog.MessageDialogFragment
import ee.calvitix.v2.main.MainNavigationDrawerActivity
import ee.calvitix.v2.main.MainNavigationDrawerActivity.FragmentTag
import ee.calvitix.v2.model.response.EventsResponse
import ee.calvitix.v2.repository.GameRepository
import ee.calvitix.v2.repository.TeamRepository
import ee.calvitix.v2.utils.SharedPref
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
import org.robolectric.android.controller.ActivityController

/**
 * The register screens in the game screen, against the stand-in server (register and resume
 * answer team-1) and the in-memory Firestore, where the tests put the event's teams and players.
 */
@RunWith(RobolectricTestRunner::class)
class RegisterTest {

    companion object {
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
    fun loadGame() {
        runBlocking { GameRepository.getInstance().getGameFile("demo-event") }
        SharedPref.selectedEvent = Gson().fromJson("{\"id\":\"demo-event\",\"_id\":\"demo-event\"}", EventsResponse.Document::class.java)
        BaseRegisterViewModel.playerName = null
    }

    // The game screens a test started; they are closed after it.
    private val started = mutableListOf<ActivityController<*>>()

    @After
    fun removeFirestoreData() {
        started.forEach { it.pause().stop().destroy() }
        written.forEach { (path, id) -> FirebaseFirestore.getInstance().collection(path).document(id).delete() }
    }

    private fun put(collection: String, id: String, data: Map<String, Any?>) {
        val path = "events/$FIREBASE_EVENT/$collection"
        FirebaseFirestore.getInstance().collection(path).document(id).set(data)
        written.add(path to id)
    }

    private fun putTeam(id: String, name: String, teamId: String) =
        put("teams", id, mapOf("name" to name, "variables" to mapOf("TEAM_ID" to teamId)))

    private fun putPlayer(id: String, name: String, teamId: String) =
        put("players", id, mapOf("name" to name, "teamId" to teamId))

    private fun launch(): MainNavigationDrawerActivity =
        Robolectric.buildActivity(MainNavigationDrawerActivity::class.java).setup().also { started.add(it) }.get()

    private fun MainNavigationDrawerActivity.fragment(tag: FragmentTag): Fragment? =
        supportFragmentManager.findFragmentByTag(tag.name)

    private fun MainNavigationDrawerActivity.teamsList(tag: FragmentTag): RecyclerView =
        fragment(tag)!!.requireView().findViewById(R.id.rv_teams)

    // The row of the list whose team name is name, laid out.
    private fun RecyclerView.row(name: String): android.view.View? {
        measure(0, 0)
        layout(0, 0, 1000, 2000)
        return (0 until childCount).map { getChildAt(it) }
            .find { it.findViewById<CustomTextView>(R.id.tv_team)?.text?.toString() == name }
    }

    @Test
    fun aNewTeamRegisters() {
        val activity = launch()
        if (activity.fragment(FragmentTag.TEAM_NAME_FRAGMENT) == null) activity.addTeamNameFragment()
        waitUntil { activity.fragment(FragmentTag.TEAM_NAME_FRAGMENT)?.view != null }
        val view = activity.fragment(FragmentTag.TEAM_NAME_FRAGMENT)!!.requireView()

        view.findViewById<CustomEditTextView>(R.id.et_team_name).setText("Owls")
        view.findViewById<CustomEditTextView>(R.id.et_team_members).setText("3")
        clickAfterPause(view.findViewById(R.id.btn_ok))

        waitUntil { SharedPref.selectedTeamId == "team-1" }
        assertEquals("fb-demo-event", SharedPref.firebaseEventId)
        assertEquals("Owls", TeamRepository.getInstance().teamName)
        assertEquals("player-1", TeamRepository.getInstance().playerId)
        waitUntil { activity.fragment(FragmentTag.TEAM_NAME_FRAGMENT) == null }
    }

    @Test
    fun aPlayerJoinsATeam() {
        putTeam("t-foxes", "Foxes", "team-1")
        putPlayer("p-ann", "Ann", "team-1")
        BaseRegisterViewModel.playerName = "Bob"
        val activity = launch()
        activity.addPlayerJoinTeamFragment()
        waitUntil { activity.fragment(FragmentTag.PLAYER_JOIN_TEAM_FRAGMENT)?.view != null }
        val list = activity.teamsList(FragmentTag.PLAYER_JOIN_TEAM_FRAGMENT)
        waitUntil { list.row("Foxes") != null }
        assertEquals("1/4", list.row("Foxes")!!.findViewById<CustomTextView>(R.id.tv_team_size).text.toString())
        assertEquals("Ann", list.row("Foxes")!!.findViewById<CustomTextView>(R.id.tv_team_members).text.toString())

        list.row("Foxes")!!.performClick()
        clickAfterPause(activity.fragment(FragmentTag.PLAYER_JOIN_TEAM_FRAGMENT)!!.requireView().findViewById(R.id.btn_join))

        waitUntil { activity.fragment(FragmentTag.PLAYER_YOUR_TEAM_FRAGMENT) != null }
        assertEquals("team-1", SharedPref.selectedTeamId)
        assertEquals("Foxes", TeamRepository.getInstance().teamName)
        assertNull(activity.fragment(FragmentTag.PLAYER_JOIN_TEAM_FRAGMENT))
    }

    @Test
    fun aFullTeamSaysSo() {
        putTeam("t-bears", "Bears", "team-bears")
        listOf("Ann", "Bob", "Cid", "Dan").forEach { putPlayer("p-bears-$it", it, "team-bears") }
        val activity = launch()
        activity.addPlayerJoinTeamFragment()
        waitUntil { activity.fragment(FragmentTag.PLAYER_JOIN_TEAM_FRAGMENT)?.view != null }
        val list = activity.teamsList(FragmentTag.PLAYER_JOIN_TEAM_FRAGMENT)
        waitUntil { list.row("Bears") != null }
        assertEquals("full", list.row("Bears")!!.findViewById<CustomTextView>(R.id.tv_team_size).text.toString())

        list.row("Bears")!!.performClick()
        clickAfterPause(activity.fragment(FragmentTag.PLAYER_JOIN_TEAM_FRAGMENT)!!.requireView().findViewById(R.id.btn_join))

        waitUntil { activity.supportFragmentManager.fragments.any { it is MessageDialogFragment } }
        assertNull(SharedPref.selectedTeamId)
        assertTrue(activity.fragment(FragmentTag.PLAYER_JOIN_TEAM_FRAGMENT) != null)
    }

    @Test
    fun thePlayerNameLeadsToStartingOrJoiningATeam() {
        val activity = launch()
        if (activity.fragment(FragmentTag.PLAYER_NAME_FRAGMENT) == null) activity.addPlayerNameFragment()
        waitUntil { activity.fragment(FragmentTag.PLAYER_NAME_FRAGMENT)?.view != null }
        val view = activity.fragment(FragmentTag.PLAYER_NAME_FRAGMENT)!!.requireView()

        view.findViewById<CustomEditTextView>(R.id.et_player_name).setText(" Ann ")
        clickAfterPause(view.findViewById(R.id.btn_ok))

        waitUntil { activity.fragment(FragmentTag.PLAYER_JOIN_CREATE_TEAM_FRAGMENT) != null }
        assertEquals("Ann", BaseRegisterViewModel.playerName)
        assertNull(activity.fragment(FragmentTag.PLAYER_NAME_FRAGMENT))
    }

    @Test
    fun yourTeamListsItsPlayers() {
        SharedPref.selectedTeamId = "team-owls"
        SharedPref.firebaseEventId = FIREBASE_EVENT
        TeamRepository.getInstance().teamName = "Owls"
        putPlayer("p-owls-ann", "Ann", "team-owls")
        putPlayer("p-owls-bob", "Bob", "team-owls")
        putPlayer("p-other", "Eve", "team-other")
        val activity = launch()
        activity.addPlayerYourTeamFragment()
        waitUntil { activity.fragment(FragmentTag.PLAYER_YOUR_TEAM_FRAGMENT)?.view != null }
        val view = activity.fragment(FragmentTag.PLAYER_YOUR_TEAM_FRAGMENT)!!.requireView()

        waitUntil { view.findViewById<CustomTextView>(R.id.tv_team_members).text.toString() == "Ann, Bob" }
        assertEquals("Owls", view.findViewById<CustomTextView>(R.id.tv_team).text.toString())
        assertEquals("2/4 ", view.findViewById<CustomTextView>(R.id.tv_team_size).text.toString())
    }
}
