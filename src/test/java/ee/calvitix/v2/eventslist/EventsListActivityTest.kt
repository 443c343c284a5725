/*
 * Drives EventsListActivity against StandInServer, which runs once for the whole class. Before
 * each test, a login through UserRepository picks the first account, then the activity starts.
 * Tests tap buttons on event cards and check the started screen, the stored selection or the
 * dialog shown. Only the tests that need permissions grant them, so the others meet the permission
 * request.
 */
package ee.calvitix.v2.eventslist

import android.Manifest
import android.content.Intent
import android.view.View
import ee.calvitix.R
import ee.calvitix.databinding.EventCardviewBinding
import ee.calvitix.v2.StandInServer
import ee.calvitix.v2.clickAfterPause
import ee.calvitix.v2.dialog.MessageDialogFragment
import ee.calvitix.v2.main.MainNavigationDrawerActivity
import ee.calvitix.v2.network.ApiServer
import ee.calvitix.v2.repository.UserRepository
import ee.calvitix.v2.utils.SharedPref
import ee.calvitix.v2.waitForStartedActivity
import ee.calvitix.v2.waitUntil
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The events list of the demo account. The stand-in never reports a subscription as active, so
 * the list is opened behind the groups list's check: logged in, with the account chosen.
 */
@RunWith(RobolectricTestRunner::class)
class EventsListActivityTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = StandInServer.start()

        @AfterClass
        @JvmStatic
        fun stopServer() = StandInServer.stop()
    }

    private lateinit var activity: EventsListActivity

    @Before
    fun openTheList() {
        // runBlocking waits for the suspending login, so loginResponse is filled before its first
        // account is read.
        runBlocking { UserRepository.getInstance().login(ApiServer.ServerType.SERVER_TYPE_LIVE, "demo", "demo123") }
        UserRepository.getInstance().setAccount(UserRepository.getInstance().loginResponse!!.accounts!!.first())
        activity = Robolectric.buildActivity(EventsListActivity::class.java).setup().get()
        // Waiting for the holder at position 1 means at least two cards are bound, which the tests
        // using card(1) need.
        waitUntil { activity.binding.rvEvents.findViewHolderForAdapterPosition(1) != null }
    }

    // The card of the event at position, in the list as shown.
    private fun card(position: Int): EventCardviewBinding =
        EventCardviewBinding.bind(activity.binding.rvEvents.findViewHolderForAdapterPosition(position)!!.itemView)

    /**
     * Grants location and camera on the shadow application, so the activity's permission checks
     * pass.
     */
    private fun grantThePermissions() = shadowOf(RuntimeEnvironment.getApplication())
        .grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA)

    @Test
    fun searchFiltersTheEvents() {
        activity.binding.ivSearch.performClick()
        activity.binding.etSearch.setText("future")
        // Filtering can finish after the text change, so the test waits for a single item before
        // reading card 0.
        waitUntil { activity.binding.rvEvents.adapter?.itemCount == 1 }
        assertEquals("Future Game", card(0).tvEventTitle.text.toString())
    }

    @Test
    fun playOpensTheGameScreen() {
        grantThePermissions()
        card(0).btnLoadGame.performClick()
        assertEquals(MainNavigationDrawerActivity::class.java.name, waitForStartedActivity(activity).component?.className)
        assertEquals("demo-event", SharedPref.selectedEvent?.id)
    }

    @Test
    fun testRegistersATestTeam() {
        grantThePermissions()
        card(0).btnTestGame.performClick()
        assertEquals(MainNavigationDrawerActivity::class.java.name, waitForStartedActivity(activity).component?.className)
        assertEquals("team-1", SharedPref.selectedTeamId)
    }

    @Test
    fun aGameForANewerAppShowsTheUpdateDialog() {
        // The second card's game is the one expected to need a newer app; the dialog is found by
        // its fragment tag.
        card(1).btnLoadGame.performClick()
        waitUntil { activity.supportFragmentManager.findFragmentByTag("showUpdateAppDialog") != null }
    }

    @Test
    fun deniedLocationShowsThePermissionsButton() {
        // Without grantThePermissions, the load button brings up the requestPermissions dialog.
        // Its centre button then reveals the button for asking again.
        card(0).btnLoadGame.performClick()
        waitUntil { activity.supportFragmentManager.findFragmentByTag("requestPermissions") != null }

        val dialog = (activity.supportFragmentManager.findFragmentByTag("requestPermissions") as MessageDialogFragment).dialog!!
        clickAfterPause(dialog.findViewById<View>(R.id.btn_center))
        assertEquals(View.VISIBLE, activity.binding.btnAskPermissions.visibility)
    }

    @Test
    fun resultsOpenTheResultsPage() {
        card(0).btnResult.performClick()
        val intent = waitForStartedActivity(activity)
        assertEquals(Intent.ACTION_VIEW, intent.action)
        // The results button opens a view intent for the event's results page, not an activity of
        // the app.
        assertEquals("https://results.gameapp.example/demo-event", intent.dataString)
    }
}
