/*
 * Checks how ApiServer maps a server type name to a server and how it derives the statistics URL
 * from a base URL. toEnum gives staging only for the exact name SERVER_TYPE_STAGING and live for
 * anything else, null included. getServerUrl with no argument gives the live URL.
 */
package ee.calvitix.v2.network

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class ApiServerTest {

    @Test
    fun serverTypeNamePicksStagingOnlyWhenItSaysSo() {
        assertEquals(ApiServer.ServerType.SERVER_TYPE_STAGING, ApiServer.toEnum("SERVER_TYPE_STAGING"))
        assertEquals(ApiServer.ServerType.SERVER_TYPE_LIVE, ApiServer.toEnum("unknown"))
        assertEquals(ApiServer.ServerType.SERVER_TYPE_LIVE, ApiServer.toEnum(null))
        assertEquals(ApiServer.SERVER_URL_LIVE, ApiServer.getServerUrl())
        assertEquals(false, ApiServer.getServerUrl(ApiServer.ServerType.SERVER_TYPE_STAGING) == ApiServer.SERVER_URL_LIVE)
    }

    @Test
    fun statisticsUrlFollowsTheServerOfTheBaseUrl() {
        val staging = ApiServer.getServerUrl(ApiServer.ServerType.SERVER_TYPE_STAGING)
        // The statistics URL takes its server from the base URL passed in and ends with the given
        // id, so "42" gives a URL ending in "/42". It is null when either argument is null.
        assertEquals(true, ApiServer.getStatisticsUrl(staging, "42")!!.contains("staging"))
        assertEquals(false, ApiServer.getStatisticsUrl(ApiServer.SERVER_URL_LIVE, "42")!!.contains("staging"))
        assertEquals(true, ApiServer.getStatisticsUrl(ApiServer.SERVER_URL_LIVE, "42")!!.endsWith("/42"))
        assertNull(ApiServer.getStatisticsUrl(null, "42"))
        assertNull(ApiServer.getStatisticsUrl(ApiServer.SERVER_URL_LIVE, null))
    }
}
