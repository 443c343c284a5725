/*
 * Builds Retrofit clients lazily and keeps one per resolved base URL. Calls through them come back
 * wrapped by awaitResult as Success, Error or NetworkConnectionError. getTranslations adds one
 * conversion step on top of the raw language call.
 */
package ee.calvitix.v2.network

import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import kotlinx.coroutines.Deferred
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.io.IOException

/**
 * One Retrofit client per base URL (live, staging, or the URL of the calvitix.serverUrl
 * property), built on first use.
 */
object ApiClient {
    /**
     * Keyed by base URL, so server types that resolve to the same URL share one client.
     */
    private val apis = HashMap<String, ApiInterface>()

    fun getApi(serverType: ApiServer.ServerType? = null): ApiInterface {
        val baseUrl = ApiServer.getServerUrl(serverType)
        // The lock keeps two threads from building two clients for the same URL at once.
        return synchronized(apis) {
            apis.getOrPut(baseUrl) {
                Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(CoroutineCallAdapterFactory())
                    .build()
                    .create(ApiInterface::class.java)
            }
        }
    }

    /**
     * The translation table of a language: the server's JSON object read as key -> text (values
     * that are not strings are kept as their text, null values are left out).
     */
    suspend fun getTranslations(serverType: ApiServer.ServerType?, languageId: String): RetrofitResult<Map<String, String>> =
        when (val result = getApi(serverType).getLanguageAsync(languageId).awaitResult()) {
            is RetrofitResult.Success -> RetrofitResult.Success(
                (result.data as? Map<*, *>).orEmpty().entries
                    .filter { it.key != null && it.value != null }
                    .associate { it.key.toString() to it.value.toString() }
            )
            is RetrofitResult.Error -> result
            is RetrofitResult.NetworkConnectionError -> result
        }
}

/**
 * Success with the body of a 2xx answer; Error with the HTTP code and the error body (e.g. 401 on
 * a wrong password); NetworkConnectionError when the server could not be reached (IOException).
 */
suspend fun <T : Any> Deferred<Response<T>>.awaitResult(): RetrofitResult<T> {
    // Only IOException becomes NetworkConnectionError. Any other exception from await reaches the
    // caller.
    val response = try {
        await()
    } catch (e: IOException) {
        return RetrofitResult.NetworkConnectionError(e.localizedMessage)
    }
    val body = response.body()
    // A 2xx answer with an empty body (null from body()) is reported as Error, not Success.
    return if (response.isSuccessful && body != null) {
        RetrofitResult.Success(body)
    } else {
        // The error body text is preferred; without one, the HTTP status message is used.
        RetrofitResult.Error(RequestError(response.code(), response.errorBody()?.string() ?: response.message()))
    }
}
