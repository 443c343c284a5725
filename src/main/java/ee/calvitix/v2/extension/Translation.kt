/*
 * Looks a key up in the two translation tables held in SharedPref.
 */
package ee.calvitix.v2.extension

import ee.calvitix.v2.utils.SharedPref

/**
 * The text for key from the active translation table (the start-screen one while a start screen
 * is shown, else the game one), then from the other table; the key itself when neither has it.
 */
fun getTranslationText(key: String?): String {
    if (key == null) {
        return ""
    }
    val startScreen = SharedPref.startScreenTranslations
    val game = SharedPref.gameTranslations
    val (first, second) = if (SharedPref.isStartScreenLanguage) startScreen to game else game to startScreen
    // A key missing from both, such as "labelScore", is shown as "labelScore", so untranslated
    // keys stay visible on screen.
    return first?.get(key) ?: second?.get(key) ?: key
}
