/*
 * Declares the game server's HTTP endpoints as a Retrofit interface, where each call returns a
 * coroutine Deferred wrapping a Retrofit Response, so callers await it and check the status
 * themselves. The nested data classes are the request bodies passed as @Body. Because the fixed
 * paths begin with "/", they resolve against the host root of the base URL and ignore any path
 * that URL carries.
 */
package ee.calvitix.v2.network

import ee.calvitix.v2.model.`object`.OurApiLocation
import ee.calvitix.v2.model.response.EventsResponse
import ee.calvitix.v2.model.response.GameFileResponse
import ee.calvitix.v2.model.response.LoginResponse
import ee.calvitix.v2.model.response.RegisterTeamResponse
import kotlinx.coroutines.Deferred
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

interface ApiInterface {
    @POST("/v3/play/auth")
    fun loginAsync(@Body login: LoginRequest): Deferred<Response<LoginResponse>>

    @POST("/v3/play/register")
    fun registerTeamAsync(@Body team: TeamBody): Deferred<Response<RegisterTeamResponse>>

    @POST("/v3/play/resume")
    fun resumeGameAsync(@Body resumeBody: ResumeBody): Deferred<Response<RegisterTeamResponse>>

    /**
     * Retrofit URL-encodes the eventId value before placing it in the path.
     */
    @GET("/v3/play/{eventId}")
    fun getEventGameFileAsync(
        @Path("eventId") eventId: String
    ): Deferred<Response<GameFileResponse>>

    /**
     * With Any as the result type, the shape of the decoded translations is left to the converter.
     */
    @GET("/v3/languages/{languageId}/translations")
    fun getLanguageAsync(
        @Path("languageId") languageId: String
    ): Deferred<Response<Any>>


    @POST("/v3/play/logs")
    fun sendLogAsync(
        @Body logsRequest: LogsRequest
    ): Deferred<Response<Any>>

    /**
     * The access token is sent in the query string, and playable is sent as true or false.
     */
    @GET("/v3/games")
    fun getEventsAsync(
        @Query("access_token") accessToken: String,
        @Query("accountId") accountId: String,
        @Query("playable") isPlayable: Boolean
    ): Deferred<Response<EventsResponse>>

    /**
     * The caller supplies the whole address here, and an absolute url replaces the base URL. The
     * raw ResponseBody lets media bytes be read without conversion.
     */
    @GET
    fun getMediaAsync(
        @Url url: String
    ): Deferred<Response<ResponseBody>>


    data class LoginRequest(
        val username: String,
        val password: String
    )

    /**
     * Nullable fields are optional parts of a registration.
     */
    data class TeamBody(
        val event: String,
        val name: String,
        val members: String?,
        val test: Boolean?,
        val instanceId: String?,
        val playerName: String?
    )

    data class ResumeBody(
        val event: String,
        val team: String,
        val instanceId: String?,
        val playerName: String?
    )

    /**
     * The null defaults let a caller fill in only the fields a given log entry needs.
     */
    data class LogsRequest(
        val gameId: String?,
        val teamId: String?,
        val playerId: String? = null,
        val locations: List<OurApiLocation>? = null,
        val time: String? = null,
        val text: String? = null
    )
}
