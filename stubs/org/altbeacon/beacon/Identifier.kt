// Stand-in for AltBeacon's Identifier: one id of a beacon or a region (a UUID or a number),
// compared without regard to case.
package org.altbeacon.beacon

class Identifier private constructor(private val value: String) {

    fun toInt(): Int = value.toInt()

    override fun toString(): String = value

    override fun equals(other: Any?): Boolean = other is Identifier && other.value == value

    override fun hashCode(): Int = value.hashCode()

    companion object {
        @JvmStatic
        fun parse(value: String): Identifier = Identifier(value.lowercase())

        @JvmStatic
        fun fromInt(value: Int): Identifier = Identifier(value.toString())
    }
}
