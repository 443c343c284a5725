/*
 * Checks getTranslationText both as a function and as a String extension. A key present in the
 * game translations returns its text; a key missing from them comes back as the key itself.
 */
package ee.calvitix.v2.extension

import ee.calvitix.v2.utils.SharedPref
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TranslationTest {

    @Test
    fun missingKeyComesBackAsTheKeyAndPresentKeyIsTranslated() {
        SharedPref.init(RuntimeEnvironment.getApplication())
        SharedPref.isStartScreenLanguage = false
        SharedPref.gameTranslations = mapOf("buttonOk" to "OK")

        assertEquals("OK", getTranslationText("buttonOk"))
        assertEquals("OK", "buttonOk".getTranslationText())
        assertEquals("labelMissing", getTranslationText("labelMissing"))
    }
}
