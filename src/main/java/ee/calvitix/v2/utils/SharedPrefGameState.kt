/*
 * Keeps the running game's state in one private preferences file. Booleans, the play time and the
 * finish reason use the typed getters and setters of SharedPreferences. Lists and nested objects
 * go through read and write, which store them as Gson JSON strings under their key. Every setter
 * uses apply(), so a value written is seen at once by the next getter on the same object, while
 * the disk write happens later. Tags are stored per event and team under a composed key, and
 * clear() drops those along with everything else.
 */
package ee.calvitix.v2.utils

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import ee.calvitix.v2.model.`object`.ActivatedBomb
import ee.calvitix.v2.model.`object`.LockedTask
import ee.calvitix.v2.model.`object`.OpenedTask
import ee.calvitix.v2.model.`object`.TagData
import ee.calvitix.v2.model.response.GameFileResponse
import java.lang.reflect.Type

/**
 * State of the running game, kept in SharedPreferences (lists and objects as JSON) so that it
 * survives the app being killed. clear() forgets it. Call init(context) before any other member.
 */
object SharedPrefGameState {
    private const val PREFS_NAME = "calvitix_game_state"
    private const val KEY_IS_OUT_OF_TIME = "isOutOfTime"
    private const val KEY_NOT_UPLOADED_FILES = "notUploadedFiles"
    private const val KEY_LOCKED_TASKS = "lockedTasks"
    private const val KEY_OPENED_TASKS = "openedTasks"
    private const val KEY_IS_GAME_FINISHED = "isGameFinished"
    private const val KEY_IS_GAME_STARTED = "isGameStarted"
    private const val KEY_TIME_PLAYED_IN_SECONDS = "timePlayedInSeconds"
    private const val KEY_SUPER_POWERS = "superPowers"
    private const val KEY_BOMBS = "bombs"
    private const val KEY_MAP_TILE = "mapTile"
    private const val KEY_GAME_FINISHED_REASON = "gameFinishedReason"
    private const val KEY_MUTE_CHAT = "muteChat"
    private const val KEY_BEACON_IN_GAME_FILE = "beaconInGameFile"
    private const val KEY_TAGS = "tags"

    private lateinit var prefs: SharedPreferences
    /**
     * One Gson instance serves every read and write. Generic lists need a TypeToken type so that
     * their elements come back as the model classes and not as maps.
     */
    private val gson = Gson()

    fun init(context: Context) {
        prefs = context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    }

    var isOutOfTime: Boolean
        get() = prefs.getBoolean(KEY_IS_OUT_OF_TIME, false)
        set(value) = prefs.edit().putBoolean(KEY_IS_OUT_OF_TIME, value).apply()

    /**
     * A getter deserializes a new list on each call. Changing the returned list stores nothing
     * until the list is assigned back through the setter.
     */
    var notUploadedFiles: List<String>?
        get() = read(KEY_NOT_UPLOADED_FILES, object : TypeToken<List<String>>() {}.type)
        set(value) = write(KEY_NOT_UPLOADED_FILES, value)

    var lockedTasks: MutableList<LockedTask>?
        get() = read(KEY_LOCKED_TASKS, object : TypeToken<MutableList<LockedTask>>() {}.type)
        set(value) = write(KEY_LOCKED_TASKS, value)

    var openedTasks: MutableList<OpenedTask>?
        get() = read(KEY_OPENED_TASKS, object : TypeToken<MutableList<OpenedTask>>() {}.type)
        set(value) = write(KEY_OPENED_TASKS, value)

    var isGameFinished: Boolean
        get() = prefs.getBoolean(KEY_IS_GAME_FINISHED, false)
        set(value) = prefs.edit().putBoolean(KEY_IS_GAME_FINISHED, value).apply()

    var isGameStarted: Boolean
        get() = prefs.getBoolean(KEY_IS_GAME_STARTED, false)
        set(value) = prefs.edit().putBoolean(KEY_IS_GAME_STARTED, value).apply()

    /**
     * contains() separates "never set" from zero: before any write this is null, and after writing
     * 0 it is 0.
     */
    var timePlayedInSeconds: Long?
        get() = if (prefs.contains(KEY_TIME_PLAYED_IN_SECONDS)) prefs.getLong(KEY_TIME_PLAYED_IN_SECONDS, 0L) else null
        set(value) {
            // Removing the key makes the getter return null again.
            if (value == null) prefs.edit().remove(KEY_TIME_PLAYED_IN_SECONDS).apply()
            else prefs.edit().putLong(KEY_TIME_PLAYED_IN_SECONDS, value).apply()
        }

    var superPowers: List<GameFileResponse.Task.SuperPower>?
        get() = read(KEY_SUPER_POWERS, object : TypeToken<List<GameFileResponse.Task.SuperPower>>() {}.type)
        set(value) = write(KEY_SUPER_POWERS, value)

    var bombs: List<ActivatedBomb>?
        get() = read(KEY_BOMBS, object : TypeToken<List<ActivatedBomb>>() {}.type)
        set(value) = write(KEY_BOMBS, value)

    /**
     * MapTile is not generic, so its Class is enough for Gson.
     */
    var mapTile: GameFileResponse.MapTile?
        get() = read(KEY_MAP_TILE, GameFileResponse.MapTile::class.java)
        set(value) = write(KEY_MAP_TILE, value)

    /**
     * Assigning null passes null to putString, which removes the key, so the getter falls back to
     * its null default.
     */
    var gameFinishedReason: String?
        get() = prefs.getString(KEY_GAME_FINISHED_REASON, null)
        set(value) = prefs.edit().putString(KEY_GAME_FINISHED_REASON, value).apply()

    var muteChat: Boolean
        get() = prefs.getBoolean(KEY_MUTE_CHAT, false)
        set(value) = prefs.edit().putBoolean(KEY_MUTE_CHAT, value).apply()

    /**
     * Whether the loaded game file has beacon rules; the beacon scanner starts only then.
     */
    fun getBeaconInGameFile(): Boolean = prefs.getBoolean(KEY_BEACON_IN_GAME_FILE, false)

    fun setBeaconInGameFile(value: Boolean) = prefs.edit().putBoolean(KEY_BEACON_IN_GAME_FILE, value).apply()

    /**
     * For example, event "e1" and team "t2" use the key "tags_e1_t2", so every event and team pair
     * keeps its own list.
     */
    fun saveTags(eventId: String, teamId: String, tags: List<TagData>) = write(tagsKey(eventId, teamId), tags)

    /**
     * A missing key gives an empty list, never null, so callers can iterate without a check.
     */
    fun getTags(eventId: String, teamId: String): List<TagData> =
        read(tagsKey(eventId, teamId), object : TypeToken<List<TagData>>() {}.type) ?: emptyList()

    /**
     * Drops every key in the file: the flags, the lists, muteChat, beaconInGameFile and the tags
     * of every event and team.
     */
    fun clear() {
        prefs.edit().clear().apply()
    }

    private fun tagsKey(eventId: String, teamId: String) = "${KEY_TAGS}_${eventId}_$teamId"

    /**
     * Gson reads the stored string as the given type, and the result is cast unchecked to T. A
     * missing key returns null without calling Gson.
     */
    private fun <T> read(key: String, type: Type): T? =
        prefs.getString(key, null)?.let { gson.fromJson<T>(it, type) }

    /**
     * A null value becomes putString(key, null), which removes the key, so read then returns null.
     */
    private fun write(key: String, value: Any?) =
        prefs.edit().putString(key, value?.let { gson.toJson(it) }).apply()
}
