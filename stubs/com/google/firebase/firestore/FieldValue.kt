// Stand-in for the Firebase Firestore client (not served by any registry here): a value that
// DocumentReference.update works out from the field's stored value.
package com.google.firebase.firestore

abstract class FieldValue internal constructor() {

    internal class ArrayUnion(val elements: List<Any?>) : FieldValue()

    companion object {
        /** The array gets each of elements that it does not hold yet. */
        @JvmStatic
        fun arrayUnion(vararg elements: Any?): FieldValue = ArrayUnion(elements.toList())
    }
}
