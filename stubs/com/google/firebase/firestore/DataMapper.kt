// Stand-in for the Firebase Firestore client (not served by any registry here): turns objects into
// the stored field maps and back, with Gson. Fields or getters marked @Exclude are left out,
// Timestamp values stay Timestamp objects (a Date is stored as a Timestamp, and a Timestamp reads
// into a Date property), whole numbers are stored as Long and others as Double.
package com.google.firebase.firestore

import com.google.firebase.Timestamp
import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.util.Date

internal object DataMapper {

    // In Gson's JSON a Timestamp is {"__timestamp": [seconds, nanoseconds]}.
    private const val TIMESTAMP = "__timestamp"

    private val gson: Gson = GsonBuilder()
        .serializeNulls()
        .setExclusionStrategies(ExcludeStrategy)
        .registerTypeAdapter(Timestamp::class.java, TimestampAdapter)
        .registerTypeAdapter(Date::class.java, DateAdapter)
        .create()

    fun toMap(data: Any): Map<String, Any?> {
        @Suppress("UNCHECKED_CAST")
        return copy(data) as? Map<String, Any?>
            ?: throw IllegalArgumentException("Not a map or an object: $data")
    }

    fun <T> toObject(data: Map<String, Any?>, valueType: Class<T>): T =
        gson.fromJson(gson.toJsonTree(data), valueType)

    /** Equality as a filter sees it: numbers compare by value (1 equals 1.0). */
    fun valuesEqual(a: Any?, b: Any?): Boolean =
        if (a is Number && b is Number) {
            val x = copy(a)
            val y = copy(b)
            if (x is Long && y is Long) x == y else a.toDouble() == b.toDouble()
        } else {
            copy(a) == copy(b)
        }

    private fun copy(value: Any?): Any? = when (value) {
        null, is String, is Boolean, is Timestamp -> value
        is Date -> Timestamp(value)
        is Long, is Int, is Short, is Byte -> (value as Number).toLong()
        is Double -> value
        is Float -> value.toString().toDouble()
        is Number -> value.toString().let { it.toLongOrNull() ?: it.toDouble() }
        is Map<*, *> -> value.entries.associateTo(LinkedHashMap<String, Any?>()) { (k, v) -> k.toString() to copy(v) }
        is Iterable<*> -> value.map { copy(it) }
        is Array<*> -> value.map { copy(it) }
        is Enum<*> -> value.name
        else -> fromJson(gson.toJsonTree(value))
    }

    private fun fromJson(json: JsonElement): Any? = when {
        json.isJsonNull -> null
        json.isJsonArray -> json.asJsonArray.map { fromJson(it) }
        json.isJsonObject -> json.asJsonObject.let { obj ->
            if (obj.size() == 1 && obj.has(TIMESTAMP)) {
                obj.getAsJsonArray(TIMESTAMP).let { Timestamp(it[0].asLong, it[1].asInt) }
            } else {
                obj.entrySet().associateTo(LinkedHashMap<String, Any?>()) { (k, v) -> k to fromJson(v) }
            }
        }
        json.asJsonPrimitive.isBoolean -> json.asBoolean
        json.asJsonPrimitive.isNumber -> copy(json.asNumber)
        else -> json.asString
    }

    /** Skips fields marked @Exclude, or whose getter is (Kotlin's @get:Exclude). */
    private object ExcludeStrategy : ExclusionStrategy {
        override fun shouldSkipField(f: FieldAttributes): Boolean {
            if (f.getAnnotation(Exclude::class.java) != null) return true
            val name = f.name.replaceFirstChar { it.uppercase() }
            return f.declaringClass.declaredMethods.any {
                it.parameterCount == 0 &&
                    (it.name == "get$name" || it.name == "is$name" || it.name == f.name) &&
                    it.isAnnotationPresent(Exclude::class.java)
            }
        }

        override fun shouldSkipClass(clazz: Class<*>): Boolean = false
    }

    private object TimestampAdapter : TypeAdapter<Timestamp>() {
        override fun write(out: JsonWriter, value: Timestamp?) {
            if (value == null) {
                out.nullValue()
                return
            }
            out.beginObject().name(TIMESTAMP)
                .beginArray().value(value.seconds).value(value.nanoseconds.toLong()).endArray()
                .endObject()
        }

        override fun read(reader: JsonReader): Timestamp? {
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull()
                return null
            }
            reader.beginObject()
            reader.nextName()
            reader.beginArray()
            val timestamp = Timestamp(reader.nextLong(), reader.nextInt())
            reader.endArray()
            reader.endObject()
            return timestamp
        }
    }

    private object DateAdapter : TypeAdapter<Date>() {
        override fun write(out: JsonWriter, value: Date?) =
            TimestampAdapter.write(out, value?.let { Timestamp(it) })

        override fun read(reader: JsonReader): Date? = TimestampAdapter.read(reader)?.toDate()
    }
}
