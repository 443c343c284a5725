package ee.calvitix.v2.utils

object DynamicFieldsUtil {

    /**
     * Function replaces predefined fields with supported dynamic data:
     * Gson code:
     * {"TEAM_ID":"${TEAM_ID}"}
     * can become:
     * {"TEAM_ID":"3b53101e-7572-4c84-a53b-b888a48951ec"}
     *
     * @param text Value where to replace supported dynamic values.
     * @param teamId Use place of ${TEAM_ID}.
     * @param eventId Split into ${GAME_ID} and ${SCOPE}.
     * @param teamName Use place of ${TEAM_NAME}.
     *
     * @return [String] with replaced dynamic values. Returns [text] if replacement can't happen.
     */
    fun replaceDynamicFields(text: String?, teamId: String?, eventId: String?, teamName: String?): String? {
        // Null or blank text is returned unchanged, with no replacement.
        if (text.isNullOrBlank()) return text

        var gameId: String? = null
        var scope: String? = "default"
        // "g1:s1" gives gameId "g1" and scope "s1". "g1" keeps scope "default". "a:b:c" gives
        // gameId "a" and leaves scope "default". A null eventId replaces ${GAME_ID} with an empty
        // string.
        val split = eventId?.split(":")?.toTypedArray()   // pattern is first element = gameId, second = scope
        if (!split.isNullOrEmpty()) {
            gameId = split.firstOrNull()
            if (split.size == 2) scope = split.lastOrNull()
        }

        // {"TEAM_ID":"${TEAM_ID}"} can become {"TEAM_ID":"3b53101e-7572-4c84-a53b-b888a48951ec"}

        return text
            .replace("\${TEAM_ID}", teamId ?: "")
            .replace("\${GAME_ID}", gameId ?: "")
            .replace("\${SCOPE}", scope ?: "")
            .replace("\${TEAM_NAME}", teamName ?: "")
    }
}
