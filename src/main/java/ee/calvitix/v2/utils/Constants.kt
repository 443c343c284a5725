/*
 * Holds constant texts shared across the app, here the generic technical error message.
 */
package ee.calvitix.v2.utils

object Constants {
    /**
     * Shown in the error dialog. It also works as a translation key: with no translation the
     * text itself comes back.
     */
    const val ERROR_TECHNICAL = "Technical error. Please try again."
}
