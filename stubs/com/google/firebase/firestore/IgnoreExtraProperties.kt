// Stand-in for the Firebase Firestore client (not served by any registry here): marks a class whose
// documents may hold fields the class lacks (the Gson mapping ignores such fields anyway).
package com.google.firebase.firestore

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class IgnoreExtraProperties
