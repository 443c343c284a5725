/*
 * Checks how CustomNavigationView shows items and forwards clicks. A recording listener notes the
 * name of each callback, and the show methods toggle optional items. The test then compares the
 * visible items and the recorded taps.
 */
package ee.calvitix.v2.customview

import android.view.ContextThemeWrapper
import android.view.View
import ee.calvitix.R
import ee.calvitix.v2.utils.SharedPref
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CustomNavigationViewTest {

    @Test
    fun showsOnlyTheItemsItIsToldToAndCallsBackTheTappedOne() {
        SharedPref.init(RuntimeEnvironment.getApplication())
        val view = CustomNavigationView(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme))
        val tapped = mutableListOf<String>()
        view.setCustomNavigationViewImpl(object : CustomNavigationView.CustomNavigationViewImpl {
            override fun onStartClicked() { tapped += "start" }
            override fun onInfoClicked() { tapped += "info" }
            override fun onScoreClicked() { tapped += "score" }
            override fun onExitClicked() { tapped += "exit" }
            override fun onChatClicked() { tapped += "chat" }
            override fun onScanClicked() { tapped += "scan" }
            override fun onMapClicked() { tapped += "map" }
            override fun onResultClicked() { tapped += "result" }
            override fun onFakeLocationClicked() { tapped += "fakeLocation" }
            override fun onTagsClicked() { tapped += "tags" }
            override fun onTestSettingsClicked() { tapped += "testSettings" }
        })

        view.showScoreNavItem(true)
        view.showMapNavItem(true)
        // The map item is shown and then hidden; the last call decides, so it must end up hidden.
        view.showMapNavItem(false)
        view.showTagsNavItem(true)

        // The ids are listed in a fixed order, so the check concerns which items are visible, not
        // their order in the layout. Start, result, chat, scan and the test items stay hidden
        // without any call.
        val shown = listOf(R.id.nav_start, R.id.nav_info, R.id.nav_map, R.id.nav_score, R.id.nav_result,
            R.id.nav_chat, R.id.nav_scan, R.id.nav_tags, R.id.nav_fake_location, R.id.nav_test_settings, R.id.nav_exit)
            .filter { view.findViewById<View>(it).visibility == View.VISIBLE }
        assertEquals(listOf(R.id.nav_info, R.id.nav_score, R.id.nav_tags, R.id.nav_exit), shown)

        view.findViewById<View>(R.id.nav_tags).performClick()
        view.findViewById<View>(R.id.nav_score).performClick()
        // Taps reach the listener one by one, in the order they were made.
        assertEquals(listOf("tags", "score"), tapped)
    }
}
