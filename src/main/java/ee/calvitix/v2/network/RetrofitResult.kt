/*
 * Models a call's outcome as success data, a request error, or a connection failure; the failure
 * cases fit any result type.
 */
package ee.calvitix.v2.network

sealed class RetrofitResult<out T> {

    data class Success<T: Any>(
        val data: T,
    ): RetrofitResult<T>()

    data class Error(
        val requestError: RequestError
    ): RetrofitResult<Nothing>()

    data class NetworkConnectionError(
        val errorMessage: String?
    ): RetrofitResult<Nothing>()
}
