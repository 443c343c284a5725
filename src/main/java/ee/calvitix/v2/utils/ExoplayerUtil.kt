/*
 * Keeps a single ExoPlayer bound to a PlayerView. initializePlayer always releases the previous
 * player and its pending lookup first. For Vimeo it fetches the player config on the IO
 * dispatcher, picks a progressive file and starts it on the main thread. releasePlayer has to be
 * called when the screen goes away, since the player lives in this object.
 */
package ee.calvitix.v2.utils

import android.content.Context
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.ui.PlayerView
import com.google.gson.Gson
import ee.calvitix.v2.model.response.GameFileResponse.Task.Media.MediaType
import ee.calvitix.v2.model.response.VimeoResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * One video player at a time (the full-screen media screen). A Vimeo link is played through the
 * progressive file of its player config; other links are played as they are.
 */
object ExoplayerUtil {
    private const val TAG = "BASE_TAG_ExoplayerUtil"
    private const val VIMEO_CONFIG_URL = "https://player.vimeo.com/video/%s/config"

    private var player: ExoPlayer? = null
    private var job: Job? = null
    private val httpClient by lazy { OkHttpClient() }

    fun initializePlayer(ctx: Context, playerView: PlayerView, url: String, mediaType: MediaType, playWhenReady: Boolean) {
        releasePlayer()
        val exoPlayer = ExoPlayer.Builder(ctx).build()
        exoPlayer.playWhenReady = playWhenReady
        playerView.player = exoPlayer
        player = exoPlayer

        if (mediaType != MediaType.VIMEO) {
            play(exoPlayer, url)
            return
        }
        // The lookup runs on Main so the player is touched only there; any exception from the
        // network or the parsing is logged and counts as no stream.
        job = CoroutineScope(Dispatchers.Main).launch {
            val streamUrl = try {
                withContext(Dispatchers.IO) { getVimeoStreamUrl(url) }
            } catch (e: Exception) {
                Logger.e(TAG, e.localizedMessage)
                null
            }
            if (streamUrl == null) {
                Logger.e(TAG, "no Vimeo stream for $url")
            } else if (player === exoPlayer) {
                play(exoPlayer, streamUrl)
            }
        }
    }

    fun releasePlayer() {
        job?.cancel()
        job = null
        player?.release()
        player = null
    }

    private fun play(exoPlayer: ExoPlayer, url: String) {
        exoPlayer.setMediaItem(MediaItem.fromUri(url))
        exoPlayer.prepare()
    }

    /**
     * The video id is the first all-digit path segment (vimeo.com/123, player.vimeo.com/video/123);
     * of the progressive files the one with the most lines is taken.
     */
    private fun getVimeoStreamUrl(url: String): String? {
        // For example, host/video/76?t=5 splits into host, video, 76 and t=5; the host is dropped
        // and 76 becomes the id.
        val id = url.substringAfter("://").split('/', '?', '#').drop(1).firstOrNull { it.isNotEmpty() && it.all(Char::isDigit) }
            ?: return null
        val request = Request.Builder().url(VIMEO_CONFIG_URL.format(id)).build()
        // use closes the response; a failed status or an empty body gives null.
        val json = httpClient.newCall(request).execute().use { response ->
            if (!response.isSuccessful) return null
            response.body()?.string()
        } ?: return null
        // A file with no height counts as 0, so files that give a height win.
        return Gson().fromJson(json, VimeoResponse::class.java)?.request?.files?.progressive
            ?.filterNotNull()
            ?.filter { it.url != null }
            ?.maxByOrNull { it.height ?: 0 }
            ?.url
    }
}
