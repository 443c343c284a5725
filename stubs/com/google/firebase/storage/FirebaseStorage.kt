// Stand-in for Firebase Storage (not served by any registry here): uploads are stored as files on
// this device, under <filesDir>/firebase-storage/<path>.
package com.google.firebase.storage

import android.content.Context
import java.io.File

class FirebaseStorage private constructor() {

    fun getReference(location: String): StorageReference =
        StorageReference("/" + location.trim('/'))

    companion object {
        private val shared by lazy { FirebaseStorage() }

        /** The folder that holds the uploads; the JVM's temp folder until init() is called. */
        @JvmStatic
        @Volatile
        var filesDir: File = File(System.getProperty("java.io.tmpdir"))

        /** Reads content:// uris given to putFile; set by init(). */
        @Volatile
        internal var context: Context? = null

        /** Stores uploads under the app's files folder and lets putFile read content:// uris. */
        @JvmStatic
        fun init(context: Context) {
            this.context = context.applicationContext ?: context
            filesDir = context.filesDir
        }

        // Needs no FirebaseApp, unlike Firebase Storage, whose getInstance() throws when the
        // default app was never initialized.
        @JvmStatic
        fun getInstance(): FirebaseStorage = shared
    }
}
