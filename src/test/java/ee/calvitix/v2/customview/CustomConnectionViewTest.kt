/*
 * Checks that CustomConnectionView's title follows setType, with the text looked up by key in the
 * game translations, and that a later setType replaces the earlier title.
 */
package ee.calvitix.v2.customview

import android.view.ContextThemeWrapper
import android.widget.TextView
import ee.calvitix.R
import ee.calvitix.v2.utils.SharedPref
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CustomConnectionViewTest {

    @Test
    fun eachKindShowsItsOwnTitle() {
        SharedPref.init(RuntimeEnvironment.getApplication())
        // With the start-screen language off, the titles are expected to come from this game
        // translation map by key.
        SharedPref.isStartScreenLanguage = false
        SharedPref.gameTranslations = mapOf("labelSyncing" to "Syncing", "labelNoConnection" to "No connection")
        val view = CustomConnectionView(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme))
        val title = view.findViewById<TextView>(R.id.tv_title)

        view.setType(CustomConnectionView.ERROR.NO_CONNECTION)
        assertEquals("No connection", title.text.toString())
        view.setType(CustomConnectionView.ERROR.SYNCING)
        assertEquals("Syncing", title.text.toString())
    }
}
