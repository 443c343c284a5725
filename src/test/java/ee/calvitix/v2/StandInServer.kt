package ee.calvitix.v2

import android.os.Looper
import ee.calvitix.v2.network.ApiServer
import org.robolectric.Shadows.shadowOf
import java.io.File
import kotlin.concurrent.thread

/**
 * The game server stand-in of stubs/server as a child process on a free port of 127.0.0.1; while
 * it runs, the app talks to it (system property calvitix.serverUrl).
 */
object StandInServer {
    private var server: Process? = null

    fun start() {
        // Uses the java binary of the JVM running the tests, so no separate installation is
        // needed.
        val java = File(System.getProperty("java.home"), "bin/java").path
        // The port is 0, so the operating system picks a free one, and stderr is merged into
        // stdout so one reader sees everything.
        val process = ProcessBuilder(java, "stubs/server/GameServer.java", "0", "stubs/server/data").redirectErrorStream(true).start()
        val output = process.inputStream.bufferedReader()
        // "GameServer listening on http://127.0.0.1:<port> with data ..."
        val url = Regex("http://127\\.0\\.0\\.1:\\d+").find(output.readLine())!!.value
        // Keeps draining the output on a daemon thread, so the child process cannot stall on a
        // full pipe and the thread does not keep the JVM alive.
        thread(isDaemon = true) { output.forEachLine {} }
        // The property is set only after the server has reported its URL, so the app never sees an
        // address that is not ready.
        System.setProperty(ApiServer.SERVER_URL_PROPERTY, url)
        server = process
    }

    fun stop() {
        System.clearProperty(ApiServer.SERVER_URL_PROPERTY)
        server?.destroy()
    }
}

/**
 * Runs the main looper (where the view models' coroutines go on after each HTTP answer) until
 * condition holds; fails after timeoutMs.
 */
fun waitUntil(timeoutMs: Long = 5000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        // Runs every task already queued on the main looper before the condition is checked.
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        if (System.currentTimeMillis() > end) throw AssertionError("condition not met in $timeoutMs ms")
        // The pause lets background threads, such as HTTP and Firestore work, move on between
        // checks.
        Thread.sleep(20)
    }
}

/**
 * Clicks after two seconds of the main looper's clock, so a safe click listener takes it.
 */
fun clickAfterPause(view: android.view.View) {
    // Advances the main looper's clock by two seconds without real waiting, so the click lands
    // after the listener's pause.
    shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
    view.performClick()
}

/**
 * Waits for the next activity that activity starts.
 */
fun waitForStartedActivity(activity: android.app.Activity): android.content.Intent {
    var started: android.content.Intent? = null
    // nextStartedActivity consumes the intent it returns, so each call yields the next started
    // activity only once.
    waitUntil { started = shadowOf(activity).nextStartedActivity; started != null }
    return started!!
}
