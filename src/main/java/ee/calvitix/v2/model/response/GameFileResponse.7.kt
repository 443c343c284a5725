package ee.calvitix.v2.model.response

import android.graphics.Color
import com.google.gson.annotations.SerializedName

class GameFileResponse {

    /**
     * No setters. These stay null unless the deserializer writes them.
     */
    private val showShortIntroUnderPin: Boolean? = null
    private val pinInfo: PinInfo? = null
    private val system: System? = null
    private val allowNavigation: Boolean? = null

    /**
     * Keep each value equal to its SerializedName so both name the same wire string.
     */
    enum class PinInfo(val value: String) {
        @SerializedName("none") NONE("none"),
        @SerializedName("score") SCORE("score"),
        @SerializedName("order") ORDER("order");
    }

    data class Playground(
        var name: String?,
        var imageUrl: String?,
        var backgroundColor: String?,
        var allowClickActivation: Boolean?,
        var showShortIntroUnderPin: Boolean?,
        var allowZoom: Boolean?,
        var pinInfo: PinInfo?
    )

    data class System(
        val minAndroidVersion: String?,
        val minIOSVersion: String?
    )

    data class AfterFinishMeetingPoint(
        val location: Location?,
        val message: String?,
        val pin: Pin?,
        val allowNavigation: Boolean?
    ) {

        data class Location(var lat: Double?, var lng: Double?, var radius: Int?)

        /**
         * JSON keys "1x", "2x" and "3x" start with a digit, so they map onto x1, x2 and x3.
         */
        data class Pin(
            @SerializedName("1x") val x1: String?,
            @SerializedName("2x") val x2: String?,
            @SerializedName("3x") val x3: String?,
            val iconAnchor: List<Float>?,
            val none: Boolean?
        ) {

            // Filled by deserialization only; kept out of equals/hashCode/toString/copy
            private var areaColor: String? = null

            // Returns the area color only if Android can parse it, otherwise null
            fun getAreaColor(): String? {
                return try {
                    // Only checks that Android accepts the string. The parsed int is discarded,
                    // and any exception here makes the getter return null.
                    Color.parseColor(this.areaColor)
                    // This return exits getAreaColor directly with the raw string, not the parsed
                    // int.
                    return this.areaColor
                } catch (e: Exception) {
                    null
                }
            }
        }

    }

    data class Asset(var type: String?, var url: String?)

    /**
     * Same rule: value must match the SerializedName string.
     */
    enum class AppPermission(val value: String) {
        @SerializedName("location") LOCATION("location"),
        @SerializedName("camera") CAMERA("camera"),
        @SerializedName("album") ALBUM("album"),
        @SerializedName("microphone") MICROPHONE("microphone"),
        @SerializedName("bluetooth") BLUETOOTH("bluetooth");
    }

}
