/*
 * Picks the game server and results-site addresses. A stored ServerType name is mapped back to the
 * enum, the enum selects the API base URL unless a system property overrides it, and the results
 * link is derived from whatever base URL is in use.
 */
package ee.calvitix.v2.network

object ApiServer {
    const val SERVER_PREFIX_STAGING = "STAGING."

    private const val SERVER_URL_STAGING = "https://staging-api.gameapp.example"
    const val SERVER_URL_LIVE = "https://api.gameapp.example"

    private const val RESULT_URL_STAGING = "https://results.staging.gameresults.example/"
    private const val RESULT_URL_LIVE = "https://results.gameapp.example/"

    /**
     * A null name makes !! throw, and an unknown name makes valueOf throw; both are caught and
     * give LIVE. The match is case-sensitive, so "SERVER_TYPE_STAGING" gives STAGING, but
     * "staging" falls back to LIVE.
     */
    fun toEnum(enumString: String?): ServerType {
        return try {
            ServerType.valueOf(enumString!!)
        } catch (ex: Exception) {
            ServerType.SERVER_TYPE_LIVE
        }
    }

    enum class ServerType {
        SERVER_TYPE_STAGING, SERVER_TYPE_LIVE
    }

    // When set (e.g. -Dcalvitix.serverUrl=http://127.0.0.1:8089), this replaces both servers: a run
    // or a test points the app at the game server stand-in of stubs/server.
    const val SERVER_URL_PROPERTY = "calvitix.serverUrl"

    /**
     * The property wins whatever the type is, and a null type selects live.
     */
    fun getServerUrl(type: ServerType? = null) = System.getProperty(SERVER_URL_PROPERTY) ?: if (type == ServerType.SERVER_TYPE_STAGING) SERVER_URL_STAGING else SERVER_URL_LIVE

    fun getStatisticsUrl(baseUrl: String?, eventId: String?): String? {
        if (baseUrl == null) return null
        if (eventId == null) return null
        if (baseUrl.contains("staging")) {
            return "$RESULT_URL_STAGING$eventId"
        }
        return "$RESULT_URL_LIVE$eventId"
    }
}
