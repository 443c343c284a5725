package ee.calvitix.v2.network

/**
 * Payload of RetrofitResult.Error: the HTTP status code (null when there was no response) and
 * the error text.
 */
data class RequestError(
    val code: Int?,
    val message: String?
)
