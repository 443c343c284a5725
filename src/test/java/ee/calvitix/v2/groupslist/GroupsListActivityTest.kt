/*
 * Checks that an account without an active subscription cannot open a group. After logging in
 * through UserRepository directly, tapping the first group row shows a MessageDialogFragment and
 * starts no activity.
 */
package ee.calvitix.v2.groupslist

import ee.calvitix.v2.StandInServer
import ee.calvitix.v2.dialog.MessageDialogFragment
import ee.calvitix.v2.network.ApiServer
import ee.calvitix.v2.repository.UserRepository
import ee.calvitix.v2.waitUntil
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GroupsListActivityTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = StandInServer.start()

        @AfterClass
        @JvmStatic
        fun stopServer() = StandInServer.stop()
    }

    @Test
    fun anAccountWithoutSubscriptionShowsItsMessage() {
        // Logging in through the repository skips the login screen, and runBlocking waits until
        // the response is stored before the activity is built.
        runBlocking { UserRepository.getInstance().login(ApiServer.ServerType.SERVER_TYPE_LIVE, "groups", "groups123") }
        val activity = Robolectric.buildActivity(GroupsListActivity::class.java).setup().get()
        waitUntil { activity.binding.rvGroups.findViewHolderForAdapterPosition(0) != null }

        activity.binding.rvGroups.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        waitUntil { activity.supportFragmentManager.fragments.any { it is MessageDialogFragment } }
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
