/*
 * Stores settings in a private SharedPreferences file, turning objects into JSON and back with
 * Gson. The translation tables are also kept in memory: init loads them, their setters update
 * memory and disk, and their getters read memory only. Every other property reads or writes the
 * preferences on each access. Writes use apply(), so later reads see them at once while the disk
 * write happens in the background.
 */
package ee.calvitix.v2.utils

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import ee.calvitix.v2.model.response.EventsResponse

/**
 * General settings and session: the translation tables (kept as JSON), the selected event and
 * team, and the high-contrast flag. Call init(context) before any other member.
 */
object SharedPref {
    private const val PREFS_NAME = "calvitix_shared_pref"
    private const val KEY_START_SCREEN_TRANSLATIONS = "startScreenTranslations"
    private const val KEY_GAME_TRANSLATIONS = "gameTranslations"
    private const val KEY_IS_START_SCREEN_LANGUAGE = "isStartScreenLanguage"
    private const val KEY_SELECTED_EVENT = "selectedEvent"
    private const val KEY_SELECTED_TEAM_ID = "selectedTeamId"
    private const val KEY_FIREBASE_EVENT_ID = "firebaseEventId"
    private const val KEY_HIGH_CONTRAST = "isHighContrast"

    /**
     * Any member used before init throws, as this is lateinit.
     */
    private lateinit var prefs: SharedPreferences
    private val gson = Gson()
    /**
     * The TypeToken carries the generic Map type that Gson needs for deserialising.
     */
    private val translationsType = object : TypeToken<Map<String, String>>() {}.type

    // The tables are read on every getTranslationText call, so they are parsed once and kept.
    private var startScreenTranslationsCache: Map<String, String>? = null
    private var gameTranslationsCache: Map<String, String>? = null

    fun init(context: Context) {
        prefs = context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        startScreenTranslationsCache = readTranslations(KEY_START_SCREEN_TRANSLATIONS)
        gameTranslationsCache = readTranslations(KEY_GAME_TRANSLATIONS)
    }

    var startScreenTranslations: Map<String, String>?
        get() = startScreenTranslationsCache
        set(value) {
            startScreenTranslationsCache = value
            // A null table stores null, which removes the key.
            prefs.edit().putString(KEY_START_SCREEN_TRANSLATIONS, value?.let { gson.toJson(it) }).apply()
        }

    var gameTranslations: Map<String, String>?
        get() = gameTranslationsCache
        set(value) {
            gameTranslationsCache = value
            prefs.edit().putString(KEY_GAME_TRANSLATIONS, value?.let { gson.toJson(it) }).apply()
        }

    var isStartScreenLanguage: Boolean
        get() = prefs.getBoolean(KEY_IS_START_SCREEN_LANGUAGE, true)
        set(value) = prefs.edit().putBoolean(KEY_IS_START_SCREEN_LANGUAGE, value).apply()

    var selectedEvent: EventsResponse.Document?
        get() = prefs.getString(KEY_SELECTED_EVENT, null)?.let { gson.fromJson(it, EventsResponse.Document::class.java) }
        set(value) = prefs.edit().putString(KEY_SELECTED_EVENT, value?.let { gson.toJson(it) }).apply()

    var selectedTeamId: String?
        get() = prefs.getString(KEY_SELECTED_TEAM_ID, null)
        set(value) = prefs.edit().putString(KEY_SELECTED_TEAM_ID, value).apply()

    var firebaseEventId: String?
        get() = prefs.getString(KEY_FIREBASE_EVENT_ID, null)
        set(value) = prefs.edit().putString(KEY_FIREBASE_EVENT_ID, value).apply()

    var isHighContrast: Boolean
        get() = prefs.getBoolean(KEY_HIGH_CONTRAST, false)
        set(value) = prefs.edit().putBoolean(KEY_HIGH_CONTRAST, value).apply()

    /**
     * The caches are cleared too, so the translation getters return null; every key is removed,
     * the selected event and team included.
     */
    fun clear() {
        startScreenTranslationsCache = null
        gameTranslationsCache = null
        prefs.edit().clear().apply()
    }

    /**
     * A missing key gives null.
     */
    private fun readTranslations(key: String): Map<String, String>? =
        prefs.getString(key, null)?.let { gson.fromJson<Map<String, String>>(it, translationsType) }
}
