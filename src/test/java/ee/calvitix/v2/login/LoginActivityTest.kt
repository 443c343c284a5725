/*
 * Drives LoginActivity against StandInServer through its form, its resume view, scanned codes and
 * links, and follows where each login leads. The account without a subscription gets a dialog,
 * several accounts lead to the groups list, and a team goes to the game screen. launch builds the
 * activity, optionally with an intent; logIn fills both fields and taps the button; startedClass
 * waits for the next started activity. One test also follows a team into the game and chat,
 * checking the in-memory Firestore and the online tree of FirebaseDatabase.
 */
package ee.calvitix.v2.login

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import com.google.zxing.BarcodeFormat
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.firestore.FirebaseFirestore
import com.google.zxing.Result
import ee.calvitix.R
import ee.calvitix.v2.StandInServer
import ee.calvitix.v2.chat.ChatActivity
import ee.calvitix.v2.clickAfterPause
import ee.calvitix.v2.customview.CustomEditTextView
import ee.calvitix.v2.dialog.MessageDialogFragment
import ee.calvitix.v2.groupslist.GroupsListActivity
import ee.calvitix.v2.main.MainNavigationDrawerActivity
import ee.calvitix.v2.network.ApiInterface
import ee.calvitix.v2.network.ApiServer
import ee.calvitix.v2.repository.GameRepository
import ee.calvitix.v2.repository.TeamRepository
import ee.calvitix.v2.waitForStartedActivity
import ee.calvitix.v2.waitUntil
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = StandInServer.start()

        @AfterClass
        @JvmStatic
        fun stopServer() = StandInServer.stop()
    }

    private fun launch(intent: Intent? = null): LoginActivity =
        Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()

    private fun logIn(activity: LoginActivity, user: String, password: String) {
        activity.binding.etUsername.setText(user)
        activity.binding.etPassword.setText(password)
        clickAfterPause(activity.binding.btnLogin)
    }

    private fun startedClass(activity: LoginActivity) = waitForStartedActivity(activity).component?.className

    @Test
    fun oneAccountWithoutSubscriptionShowsItsMessage() {
        val activity = launch()
        logIn(activity, "demo", "demo123")
        waitUntil { activity.supportFragmentManager.fragments.any { it is MessageDialogFragment } }
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun severalAccountsOpenTheGroupsList() {
        val activity = launch()
        logIn(activity, "groups", "groups123")
        assertEquals(GroupsListActivity::class.java.name, startedClass(activity))
    }

    @Test
    fun aTeamLoginGoesStraightIntoTheGame() {
        val activity = launch()
        logIn(activity, "team", "team123")
        assertEquals(MainNavigationDrawerActivity::class.java.name, startedClass(activity))
        // The team login loads the team's game file, so GameRepository already holds the demo
        // event by the time the game screen is checked.
        assertEquals("demo-event", GameRepository.getInstance().gameFileResponse?.id)
    }

    @Test
    fun aTeamLoginKnowsItsEventTeamNameAndOnlineStatus() {
        val teams = FirebaseFirestore.getInstance().collection("events/fb-demo-event/teams")
        // The team document is written before the login, so the game screen can read the team's
        // name from it.
        teams.document("team-1").set(mapOf("name" to "Foxes", "variables" to mapOf("TEAM_ID" to "team-1")))
        val login = launch()
        logIn(login, "team", "team123")
        // The game screen is built from the intent the login started, the same way the app would
        // launch it.
        val game = Robolectric.buildActivity(MainNavigationDrawerActivity::class.java, waitForStartedActivity(login)).setup().get()
        waitUntil { game.findViewById<TextView>(R.id.tv_team_name).text.toString() == "Foxes" }

        game.findViewById<View>(R.id.nav_result).performClick()
        // The result item opens the statistics URL that ApiServer builds for the live server and
        // this event.
        assertEquals(ApiServer.getStatisticsUrl(ApiServer.getServerUrl(ApiServer.ServerType.SERVER_TYPE_LIVE), "demo-event"), waitForStartedActivity(game).dataString)
        val chat = Robolectric.buildActivity(ChatActivity::class.java).setup().get()
        chat.findViewById<CustomEditTextView>(R.id.tv_msg).setText("Here")
        clickAfterPause(chat.findViewById(R.id.btn_send_message))
        val messages = FirebaseFirestore.getInstance().collection("events/fb-demo-event/messages")
        // single() expects only this message in the collection; the deletes at the end keep it
        // that way for later runs.
        val sent = messages.get().result.documents.single()
        assertEquals("Foxes", sent.data!!["fromTeamName"])
        // FirebaseDatabase is read through its private root field, a tree of nested maps. It is
        // walked key by key down to player-1's online flag under this event and team.
        val online = FirebaseDatabase::class.java.getDeclaredField("root").apply { isAccessible = true }.get(FirebaseDatabase.getInstance())
        assertEquals(true, listOf("online", "fb-demo-event", "team-1", "player-1").fold(online) { node, key -> (node as Map<*, *>)[key] })
        // Deleting the message and the team document keeps Firestore empty for other tests. Both
        // deletes are skipped if an assertion fails first.
        messages.document(sent.id).delete()
        teams.document("team-1").delete()
    }

    @Test
    fun theStagingPrefixReachesTheStandIn() {
        val activity = launch()
        // The staging prefix on the user name must not stop the login from reaching the same
        // server and account.
        logIn(activity, ApiServer.SERVER_PREFIX_STAGING + "groups", "groups123")
        assertEquals(GroupsListActivity::class.java.name, startedClass(activity))
    }

    // The texts of the dialog shown; before any translation is loaded, bundled ones.
    private fun dialogTexts(activity: LoginActivity): List<String> {
        // Dialogs appear asynchronously, so the wait comes before single() picks the one dialog.
        waitUntil { activity.supportFragmentManager.fragments.any { it is MessageDialogFragment } }
        val dialog = activity.supportFragmentManager.fragments.filterIsInstance<MessageDialogFragment>().single().dialog!!
        // Returns the message text and the top button label, in that order.
        return listOf(R.id.tv_message, R.id.btn_top).map { dialog.findViewById<TextView>(it).text.toString() }
    }

    @Test
    fun aWrongPasswordShowsTheErrorDialog() {
        val activity = launch()
        logIn(activity, "demo", "wrong")
        // Only the button label is checked here, not the message for a wrong password.
        assertEquals("OK", dialogTexts(activity)[1])
    }

    @Test
    fun aLostConnectionShowsTheErrorDialog() {
        val serverUrl = System.getProperty(ApiServer.SERVER_URL_PROPERTY)
        // The server URL property is pointed at a local address the login cannot reach. The
        // finally block restores it for the other tests, even when the assertion fails.
        System.setProperty(ApiServer.SERVER_URL_PROPERTY, "http://127.0.0.1:1")
        try {
            val activity = launch()
            logIn(activity, "demo", "demo123")
            assertEquals(listOf("No internet connection", "OK"), dialogTexts(activity))
        } finally {
            System.setProperty(ApiServer.SERVER_URL_PROPERTY, serverUrl)
        }
    }

    @Test
    fun theLoginButtonIsActiveOnlyWithBothFields() {
        val activity = launch()
        activity.binding.etUsername.setText("demo")
        // One field is not enough: the button stays inactive until the password is set as well.
        assertFalse(activity.binding.btnLogin.isActive())
        activity.binding.etPassword.setText("demo123")
        assertTrue(activity.binding.btnLogin.isActive())
    }

    @Test
    fun theVersionLabelShowsTheAppVersion() {
        assertEquals("1", launch().binding.tvVersion.text.toString())
    }

    @Test
    fun theLastGameIsResumed() {
        // Loading the game file and resuming a team before launch leaves a game to continue, so
        // the screen opens on the continue view.
        runBlocking {
            GameRepository.getInstance().getGameFile("demo-event")
            TeamRepository.getInstance().resumeGame(ApiInterface.ResumeBody("demo-event", "team-1", null, null))
        }
        val activity = launch()
        assertEquals(View.VISIBLE, activity.binding.llContinue.visibility)

        clickAfterPause(activity.binding.btnResumeContinue)
        assertEquals(MainNavigationDrawerActivity::class.java.name, startedClass(activity))
    }

    @Test
    fun signInSwitchesFromTheResumeViewToTheForm() {
        runBlocking {
            GameRepository.getInstance().getGameFile("demo-event")
            TeamRepository.getInstance().resumeGame(ApiInterface.ResumeBody("demo-event", "team-1", null, null))
        }
        val activity = launch()
        clickAfterPause(activity.binding.btnSignInContinue)
        assertEquals(View.VISIBLE, activity.binding.llLogin.visibility)
        assertEquals(View.GONE, activity.binding.llContinue.visibility)
    }

    @Test
    fun aScannedCodeLogsIn() {
        val activity = launch()
        // ViewModelProviders.of(activity) returns the activity's own LoginViewModel, so the
        // results fed here reach the screen.
        val viewModel = ViewModelProviders.of(activity)[LoginViewModel::class.java]

        // The activity takes the event at once (it restarts the scanner of its dialog).
        viewModel.scanResult(Result("not a login", null, null, BarcodeFormat.QR_CODE))
        // Text that is not in user/password form asks for the scanner to start again instead of
        // logging in.
        assertNotNull(viewModel.startScanAgain.value)

        // A code in user/password form logs in just as the form does.
        viewModel.scanResult(Result("groups/groups123", null, null, BarcodeFormat.QR_CODE))
        assertEquals(GroupsListActivity::class.java.name, startedClass(activity))
    }

    @Test
    fun aLinkLogsIn() {
        // The custom-scheme link and the http link both carry the user and password, and both lead
        // to the groups list.
        val calvitixLink = launch(Intent(Intent.ACTION_VIEW, Uri.parse("calvitix://groups/groups123")))
        assertEquals(GroupsListActivity::class.java.name, startedClass(calvitixLink))

        val httpLink = launch(Intent(Intent.ACTION_VIEW, Uri.parse("http://calvitix/groups/groups123")))
        assertEquals(GroupsListActivity::class.java.name, startedClass(httpLink))
    }
}
