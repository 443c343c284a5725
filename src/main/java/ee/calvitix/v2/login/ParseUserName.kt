/*
 * Pairs an ApiServer server type with a final code string.
 */
package ee.calvitix.v2.login

import ee.calvitix.v2.network.ApiServer

data class ParseUserName (
    val serverType: ApiServer.ServerType,
    val finalCode: String
)
