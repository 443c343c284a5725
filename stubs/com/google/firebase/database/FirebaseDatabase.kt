// Stand-in for the Firebase Realtime Database (not served by any registry here): an in-memory tree
// of values in the app's process.
package com.google.firebase.database

class FirebaseDatabase private constructor() {

    // Nested maps: child key -> value or further map.
    private val root = LinkedHashMap<String, Any?>()

    // Values to write when the connection drops, by path ("online/e1/t1/p1"); this stand-in never
    // drops its connection, so they are only kept.
    private val onDisconnectValues = LinkedHashMap<String, Any?>()

    val reference: DatabaseReference
        get() = DatabaseReference(this, emptyList())

    /** Sets the value at path (null removes it), making the maps on the way as needed. */
    @Synchronized
    internal fun write(path: List<String>, value: Any?) {
        if (path.isEmpty()) {
            root.clear()
            @Suppress("UNCHECKED_CAST")
            (value as? Map<String, Any?>)?.let { root.putAll(it) }
            return
        }
        var node: MutableMap<String, Any?> = root
        for (key in path.dropLast(1)) {
            @Suppress("UNCHECKED_CAST")
            node = node[key] as? MutableMap<String, Any?> ?: LinkedHashMap<String, Any?>().also { node[key] = it }
        }
        if (value == null) node.remove(path.last()) else node[path.last()] = value
    }

    @Synchronized
    internal fun writeOnDisconnect(path: List<String>, value: Any?) {
        onDisconnectValues[path.joinToString("/")] = value
    }

    companion object {
        private val shared by lazy { FirebaseDatabase() }

        @JvmStatic
        fun getInstance(): FirebaseDatabase = shared
    }
}
