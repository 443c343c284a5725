package ee.calvitix.v2.model.response

import com.google.gson.annotations.SerializedName

data class GameFileResponse(val id: String) {

    /**
     * Fields are nullable because Gson leaves keys missing from the JSON as null. Rules nest
     * through rule and rules.
     */
    data class Rule(
        var id: String?,
        var type: String?,
        var lat: Double?,
        var lng: Double?,
        var radius: Int?,
        var rule: Rule?,
        var rules: List<Rule>? = null,
        var left: Left? = null,
        var right: Right? = null,
        var variable: String? = null,
        var value: String? = null,
        var uuid: String? = null,
        var major: Int? = null,
        var minor: Int? = null,
        var range: String? = null,
        var tags: List<String>? = null,
        var immediate: Boolean? = null, // OPTIONAL
        var stage: Stage? = null
    ) {

        /**
         * Left and Right have identical fields and refer to each other, so expressions nest to any
         * depth.
         */
        data class Left(
            var variable: String?,
            var value: Double?,
            var op: String?,
            var right: Right?,
            var left: Left?
        )

        data class Right(
            var variable: String?,
            var value: Double?,
            var op: String?,
            var right: Right?,
            var left: Left?
        )

        enum class Stage(val value: String) {
            /**
             * Gson matches JSON strings through SerializedName, so renaming a constant keeps
             * parsing; an unrecognised stage string becomes null.
             */
            @SerializedName("LAST") LAST("LAST"),
            @SerializedName("ANY") ANY("ANY");
        }
    }
}
