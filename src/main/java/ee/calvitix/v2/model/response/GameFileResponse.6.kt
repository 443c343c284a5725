package ee.calvitix.v2.model.response

import android.graphics.Color
import com.google.gson.annotations.SerializedName
import ee.calvitix.v2.utils.MediaUtil

class GameFileResponse(
    private val id: String?,
    private val _id: String?,
    private val points: ArrayList<Points>?,
) {
    class Task(
        private val pin: Pin?,
    ) {
        data class Pin(
            @SerializedName("1x") val x1: String?,
            @SerializedName("2x") val x2: String?,
            @SerializedName("3x") val x3: String?,
            val iconAnchor: List<Float>?,
            val none: Boolean?,
            val original: String?,
        ) {
            /**
             * This is declared in the body, so it is left out of the data class's equals, hashCode
             * and copy.
             */
            private var areaColor: String? = null

            // Returns the area color only when it is a color string that Android can parse.
            fun getAreaColor() : String? {
                return try {
                    // The parsed value is discarded. The call only validates, and a null or
                    // unparseable string ends in the catch.
                    Color.parseColor(areaColor)
                    areaColor
                } catch (e: Exception) {
                    null
                }
            }

            fun getPinNameOriginal() : String {
                return "original-${MediaUtil.getFileNameFromUrlWithExtension(original)}"
            }
        }

        data class SuperPower(
            val effect: Effect?,
            val value: Double?,
            val timer: Int?,
            var activatedTimeStampSeconds: Long?,
            var timeLeft: Int?,
            var teamId: String?,
            var eventId: String?
        ) {
            enum class Effect(val value: String) {
                /**
                 * Gson matches these lowercase names. An unrecognized effect string deserializes
                 * to null.
                 */
                @SerializedName("multiply")
                MULTIPLY("multiply"),
                @SerializedName("bomb")
                BOMB("bomb"),
            }
        }

        data class ObjectFinder(
            val model: String?,
            val label: String?
        )
    }

    data class Points(
        var id: String?,
        var activate: Rule?,
        var location: Location?,
        var showInList: Rule?,
        var showOnMap: Rule?,
        var showOnPlayground: List<Rule>?,
        var taskId: String?,
        var type: String?,
        var listText: String?,
        var playgroundPosition: List<PlaygroundPosition>?,
    ) {
        data class Location(
            var lat: Double?,
            var lng: Double?,
            var radius: Int?,
        )

        data class PlaygroundPosition(
            var _id: String?,
            var x: Double?,
            var y: Double?,
            var scale: Double?,
        )
    }
}
