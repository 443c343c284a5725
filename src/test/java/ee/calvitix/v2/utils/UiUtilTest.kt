package ee.calvitix.v2.utils

import android.graphics.Color
import androidx.core.content.ContextCompat
import ee.calvitix.R
import ee.calvitix.v2.repository.GameRepository
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class UiUtilTest {

    private val app = RuntimeEnvironment.getApplication()

    // The game file as GameRepository keeps it on disk after a download; null: no game.
    private fun useGameFile(json: String?) {
        GameRepository.getInstance().init(app)
        GameRepository.getInstance().clearCachedData()
        json?.let { File(app.filesDir, "gameFile.json").writeText(it) }
    }

    @Test
    fun userColoursComeFromTheGameFileElseTheTheme() {
        useGameFile("""{"id":"g","primaryColor":"#1E6FD9","account":{"secondaryColor":"#F5A623"}}""")
        assertEquals(Color.parseColor("#1E6FD9"), UiUtil.getUserPrimaryColor(app))
        assertEquals(Color.parseColor("#F5A623"), UiUtil.getUserSecondaryColor(app))

        useGameFile(null)
        assertEquals(ContextCompat.getColor(app, R.color.colorPrimary), UiUtil.getUserPrimaryColor(app))
    }

    @Test
    fun gameLanguageDirection() {
        useGameFile("""{"id":"g","language":{"_id":"ar"}}""")
        assertEquals(true, UiUtil.isGameLanguageRtl())
        useGameFile("""{"id":"g","language":{"_id":"en"}}""")
        assertEquals(false, UiUtil.isGameLanguageRtl())
    }
}
