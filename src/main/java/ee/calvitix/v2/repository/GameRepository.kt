/*
 * Fetches the current game's file, its translations and media from the server of the last login.
 * The game file is held in memory and also written as JSON to a file under filesDir; the getter
 * reads that file back when memory is empty. init must run first, because until then gameFileStore
 * is null and every file step is skipped. clearCachedData drops both copies.
 */
package ee.calvitix.v2.repository

import android.content.Context
import com.google.gson.Gson
import ee.calvitix.v2.model.response.GameFileResponse
import ee.calvitix.v2.network.ApiClient
import ee.calvitix.v2.network.RetrofitResult
import ee.calvitix.v2.network.awaitResult
import ee.calvitix.v2.utils.Logger
import ee.calvitix.v2.utils.SharedPref
import ee.calvitix.v2.utils.SharedPrefGameState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import java.io.File

/**
 * The game file of the current game, kept in memory and in a file, so a game goes on after the
 * process was killed.
 */
class GameRepository private constructor() : RepositoryListener {
    private val TAG = "BASE_TAG_" + javaClass.simpleName

    companion object {
        private const val GAME_FILE_NAME = "gameFile.json"

        @Volatile
        private var instance: GameRepository? = null

        fun getInstance() =
            instance ?: synchronized(this) {
                instance ?: GameRepository().also { instance = it }
            }
    }

    private val gson = Gson()
    /**
     * Null until init; every use goes through ?., so calls made before init neither read nor write
     * the file.
     */
    private var gameFileStore: File? = null

    fun init(context: Context) {
        gameFileStore = File(context.filesDir, GAME_FILE_NAME)
    }

    /**
     * Read back from the stored file on the first use after a restart.
     */
    var gameFileResponse: GameFileResponse? = null
        get() {
            if (field == null) {
                // A missing file leaves the field null, so the file is checked again on the next
                // read.
                field = gameFileStore?.takeIf { it.exists() }?.let { gson.fromJson(it.readText(), GameFileResponse::class.java) }
            }
            return field
        }
        private set

    /**
     * GET /v3/play/{eventId}; on success the game file is kept and stored, and
     * SharedPrefGameState learns whether it has beacon rules.
     */
    suspend fun getGameFile(eventId: String): RetrofitResult<GameFileResponse> {
        Logger.d(TAG, "getGameFile, event id: $eventId")
        val result = ApiClient.getApi(UserRepository.getInstance().serverType).getEventGameFileAsync(eventId).awaitResult()
        if (result is RetrofitResult.Success) {
            val gameFile = result.data
            gameFileResponse = gameFile
            SharedPrefGameState.setBeaconInGameFile(hasBeaconRule(gameFile))
            // The file is written on the IO dispatcher, so the caller's dispatcher, e.g. the main
            // thread, is not blocked.
            withContext(Dispatchers.IO) {
                gameFileStore?.writeText(gson.toJson(gameFile))
            }
        }
        return result
    }

    /**
     * Fetches the game's translations (GameFileResponse.language) into SharedPref.gameTranslations.
     */
    suspend fun loadGameTranslations(languageId: String): RetrofitResult<Map<String, String>> {
        val result = ApiClient.getTranslations(UserRepository.getInstance().serverType, languageId)
        if (result is RetrofitResult.Success) {
            SharedPref.gameTranslations = result.data
        }
        return result
    }

    /**
     * GET of a media file by its absolute URL, e.g. for MediaUtil.writeMediaToLocalStorage.
     */
    suspend fun getMedia(url: String): RetrofitResult<ResponseBody> {
        Logger.d(TAG, "getMedia: $url")
        return ApiClient.getApi(UserRepository.getInstance().serverType).getMediaAsync(url).awaitResult()
    }

    /**
     * True when a point's activate, showInList or showOnMap rule, or any of its showOnPlayground
     * rules, holds a beacon rule; a game without points gives false.
     */
    private fun hasBeaconRule(gameFile: GameFileResponse): Boolean =
        gameFile.points.orEmpty().any { point ->
            (listOf(point.activate, point.showInList, point.showOnMap) + point.showOnPlayground.orEmpty()).any { isBeaconRule(it) }
        }

    /**
     * Searches the rule tree depth first: a rule counts when its own type is BEACON, or when its
     * nested rule or any rule in rules does; e.g. an activate rule whose rules list holds a BEACON
     * rule gives true.
     */
    private fun isBeaconRule(rule: GameFileResponse.Rule?): Boolean =
        rule != null && (rule.type == "BEACON" || isBeaconRule(rule.rule) || rule.rules.orEmpty().any { isBeaconRule(it) })

    override fun clearCachedData() {
        Logger.d(TAG, "clearCachedData")
        // Setting the field to null clears only the memory copy; the file is deleted too, so the
        // getter cannot read the old game back.
        gameFileResponse = null
        gameFileStore?.delete()
    }
}
