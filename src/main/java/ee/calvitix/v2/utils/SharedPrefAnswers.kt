/*
 * Opens one private SharedPreferences file through the application context; clear() removes every
 * key in it, and any call before init throws UninitializedPropertyAccessException.
 */
package ee.calvitix.v2.utils

import android.content.Context
import android.content.SharedPreferences

/**
 * Preferences file for stored answers; callers only clear it so far. Call init(context) first.
 */
object SharedPrefAnswers {
    private const val PREFS_NAME = "calvitix_answers"

    private lateinit var prefs: SharedPreferences

    fun init(context: Context) {
        prefs = context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    }

    fun clear() {
        prefs.edit().clear().apply()
    }
}
