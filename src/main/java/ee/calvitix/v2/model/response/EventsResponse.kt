/*
 * Holds a count and a list of event documents as nested data classes, with each document carrying
 * an optional media archive. These types only carry values and run no logic.
 */
package ee.calvitix.v2.model.response

data class EventsResponse(
    val count: Int?,
    val items: List<Document>?
) {
    /**
     * Every property is nullable, and several are typed Any?, so callers must null-check and
     * type-check before use.
     */
    data class Document(
        val __v: Int?,
        val _id: String?,
        val batchCodes: List<Any?>?,
        val callbackUrl: String?,
        val comments: String?,
        val creditSpent: Int?,
        val endOfGame: Any?,
        val firebaseLastAccessed: String?,
        val game: String?,
        val group: String?,
        val id: String?,
        val logoUrl: String?,
        val mediaZip: MediaZip?,
        val password: String?,
        val playable: Boolean?,
        val publicResults: List<String?>?,
        val teamLimit: Any?,
        val timesPlayed: Int?,
        val title: String?,
        val usedBatchCodes: List<Any?>?,
        val username: String?
    ) {
        data class MediaZip(
            val contents: List<Any?>?
        )
    }
}
