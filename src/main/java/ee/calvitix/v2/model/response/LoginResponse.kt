/*
 * Carries a login result whose accounts each turn their subscription flag into a problem check and
 * a translated message.
 */
package ee.calvitix.v2.model.response

import ee.calvitix.v2.extension.getTranslationText

data class LoginResponse(
    val id: String?,
    val accessToken: String?,
    val name: String?,
    val accounts: List<Account>?,
    val gameId: String?,
    var teamId: String?
) {
    data class Account(
        val id: String?,
        val name: String?,
        val subscriptionActive: Boolean?,
        val startScreenLanguage: String?,
    ) {
        fun isProblemWithCompany(): Boolean {
            return subscriptionActive != true
        }

        val subscriptionProblemString: String get() {
            // A null flag counts as inactive, so null and false both give the subscription
            // message, and only true gives the no-teams text.
            return if (subscriptionActive != true) {
                getTranslationText("subscriptionIsOver")
            } else {
                getTranslationText("no_teams_left")
            }
        }
    }
}
