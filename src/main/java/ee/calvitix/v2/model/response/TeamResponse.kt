/*
 * Holds one team's game results and status, and lets Android pass them between components as a
 * Parcel. writeToParcel writes each field in declared order. The private constructor, reached
 * through CREATOR, reads them back in exactly that order, so the two must always change together.
 * Nullable numbers, the boolean and the nested Variables each get an int presence flag before
 * them; strings, dates and string lists are written without one.
 */
package ee.calvitix.v2.model.response

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

/**
 * Every property is nullable and defaults to null, so an instance can be built with any subset of
 * fields set.
 */
data class TeamResponse(
    var name: String? = null,
    var color: String? = null,
    var mediaScore: Long? = null,
    var variables: Variables? = null,
    @JvmField var isFinished: Boolean? = null,
    var timeSpent: Long? = null,
    var answersScore: Long? = null,
    var bonusScore: Long? = null,
    var totalScore: Double? = null,
    var hints: Long? = null,
    var correctAnswers: Long? = null,
    var incorrectAnswers: Long? = null,
    var odometer: Float? = null,
    var startTime: Date? = null,
    var finishTime: Date? = null,
    var scannedQrCodes: List<String>? = null,
    var scannedBarcodes: List<String>? = null,
    var onlinePlayers: Int? = null,
    var position: Int? = null
) : Parcelable {
    // Nullable values are preceded by a presence flag (0 = null, 1 = value follows)
    private constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readLong(),
        if (parcel.readInt() == 0) null else Variables.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readLong(),
        if (parcel.readInt() == 0) null else parcel.readLong(),
        if (parcel.readInt() == 0) null else parcel.readLong(),
        if (parcel.readInt() == 0) null else parcel.readDouble(),
        if (parcel.readInt() == 0) null else parcel.readLong(),
        if (parcel.readInt() == 0) null else parcel.readLong(),
        if (parcel.readInt() == 0) null else parcel.readLong(),
        if (parcel.readInt() == 0) null else parcel.readFloat(),
        parcel.readSerializable() as Date?,
        parcel.readSerializable() as Date?,
        parcel.createStringArrayList(),
        parcel.createStringArrayList(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt()
    )

    /**
     * Writes fields in the order the private constructor reads them; adding, removing or
     * reordering a field here without the same change there shifts every later read onto the wrong
     * bytes.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(color)
        // Example: mediaScore = 5 writes int 1 then long 5; null writes only int 0, and the reader
        // then skips the long.
        writeNullableLong(parcel, mediaScore)
        variables.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                // The Variables fields follow inline in this same parcel, so
                // Variables.CREATOR.createFromParcel on the reading side must consume exactly what
                // this writes.
                it.writeToParcel(parcel, flags)
            }
        }
        isFinished.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                // The boolean is stored as an int after its flag: true becomes 1, false 0, and the
                // reader maps any non-zero int back to true.
                parcel.writeInt(if (it) 1 else 0)
            }
        }
        writeNullableLong(parcel, timeSpent)
        writeNullableLong(parcel, answersScore)
        writeNullableLong(parcel, bonusScore)
        totalScore.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeDouble(it)
            }
        }
        writeNullableLong(parcel, hints)
        writeNullableLong(parcel, correctAnswers)
        writeNullableLong(parcel, incorrectAnswers)
        odometer.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeFloat(it)
            }
        }
        // Dates go through Java serialization with no presence flag; the constructor casts
        // readSerializable back to Date?.
        parcel.writeSerializable(startTime)
        parcel.writeSerializable(finishTime)
        // Lists carry no flag here and are read back with createStringArrayList, which yields an
        // ArrayList of strings.
        parcel.writeStringList(scannedQrCodes)
        parcel.writeStringList(scannedBarcodes)
        writeNullableInt(parcel, onlinePlayers)
        writeNullableInt(parcel, position)
    }

    /**
     * Shared helper for the Long fields: an int presence flag, then the value only when it is
     * non-null.
     */
    private fun writeNullableLong(parcel: Parcel, value: Long?) {
        if (value == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(value)
        }
    }

    /**
     * Same flag-then-value scheme as writeNullableLong, used for onlinePlayers and position.
     */
    private fun writeNullableInt(parcel: Parcel, value: Int?) {
        if (value == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(value)
        }
    }

    /**
     * Returns 0, declaring no special content in the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up this CREATOR to rebuild TeamResponse objects and arrays from a parcel.
     */
    companion object CREATOR : Parcelable.Creator<TeamResponse> {
        override fun createFromParcel(parcel: Parcel): TeamResponse {
            return TeamResponse(parcel)
        }

        /**
         * Array slots start as null for the caller to fill.
         */
        override fun newArray(size: Int): Array<TeamResponse?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Written inline inside a TeamResponse parcel after the parent's presence flag, and also
     * usable as a Parcelable on its own.
     */
    data class Variables(
        var TEAM_ID: String? = null,
        var START_POINT: String? = null,
        var TIME: Long? = null,
        var SCORE: Long? = null,
        var LAST_TASK_ID: String? = null,
        var UTC: Long? = null,
        var INDEX: Int? = null
    ) : Parcelable {
        // Nullable numbers are preceded by a presence flag (0 = null, 1 = value follows)
        private constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readLong(),
            if (parcel.readInt() == 0) null else parcel.readLong(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readLong(),
            if (parcel.readInt() == 0) null else parcel.readInt()
        )

        /**
         * Order must match the Variables constructor: two strings, TIME, SCORE, a string, UTC,
         * INDEX. Strings need no flag here because the constructor reads them straight back with
         * readString.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(TEAM_ID)
            parcel.writeString(START_POINT)
            writeNullableLong(parcel, TIME)
            writeNullableLong(parcel, SCORE)
            parcel.writeString(LAST_TASK_ID)
            writeNullableLong(parcel, UTC)
            // INDEX uses the same flag-then-int scheme as the parent's Int fields.
            INDEX.let {
                if (it == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    parcel.writeInt(it)
                }
            }
        }

        /**
         * Copy of the parent's helper, needed because that one is an instance method of
         * TeamResponse and this nested class holds no TeamResponse instance.
         */
        private fun writeNullableLong(parcel: Parcel, value: Long?) {
            if (value == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeLong(value)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Called by Android and also directly by TeamResponse's constructor when the variables
         * presence flag is non-zero.
         */
        companion object CREATOR : Parcelable.Creator<Variables> {
            override fun createFromParcel(parcel: Parcel): Variables {
                return Variables(parcel)
            }

            override fun newArray(size: Int): Array<Variables?> {
                return arrayOfNulls(size)
            }
        }
    }
}
