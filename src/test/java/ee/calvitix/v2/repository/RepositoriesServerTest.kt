/*
 * Runs the repositories against a real HTTP server. The class starts the game server in
 * stubs/server as a child process and points ApiServer at it through a system property. The tests
 * then check that login and the game-file call keep their responses in the repository singletons.
 * One server serves all tests and is stopped after the last.
 */
package ee.calvitix.v2.repository

import ee.calvitix.v2.network.ApiServer
import ee.calvitix.v2.network.RetrofitResult
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import kotlin.concurrent.thread

/**
 * The repositories' calls against the game server stand-in of stubs/server (a child process on a
 * free port of 127.0.0.1).
 */
@RunWith(RobolectricTestRunner::class)
class RepositoriesServerTest {

    companion object {
        private lateinit var server: Process

        @BeforeClass
        @JvmStatic
        fun startServer() {
            val java = File(System.getProperty("java.home"), "bin/java").path
            // Port 0 lets the server choose a free port. The java launcher runs the single source
            // file directly, and stderr is merged into the one stream read below.
            server = ProcessBuilder(java, "stubs/server/GameServer.java", "0", "stubs/server/data").redirectErrorStream(true).start()
            val output = server.inputStream.bufferedReader()
            // "GameServer listening on http://127.0.0.1:<port> with data ..."
            val url = Regex("http://127\\.0\\.0\\.1:\\d+").find(output.readLine())!!.value
            // The rest of the output is drained on a daemon thread, so the child never stalls on a
            // full pipe and the thread never holds up the JVM's exit.
            thread(isDaemon = true) { output.forEachLine {} }
            System.setProperty(ApiServer.SERVER_URL_PROPERTY, url)
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            // Cleared before the process ends so later tests no longer point at this server.
            System.clearProperty(ApiServer.SERVER_URL_PROPERTY)
            server.destroy()
        }
    }

    @Test
    fun loginKeepsTheResponse() = runBlocking {
        val result = UserRepository.getInstance().login(ApiServer.ServerType.SERVER_TYPE_LIVE, "demo", "demo123")

        assertEquals("token-demo", (result as RetrofitResult.Success).data.accessToken)
        assertEquals("acc-1", UserRepository.getInstance().loginResponse?.accounts?.first()?.id)
    }

    @Test
    fun wrongPasswordGivesError401() = runBlocking {
        val result = UserRepository.getInstance().login(ApiServer.ServerType.SERVER_TYPE_LIVE, "demo", "wrong")

        assertEquals(401, (result as RetrofitResult.Error).requestError.code)
    }

    @Test
    fun gameFileIsKept() = runBlocking {
        val result = GameRepository.getInstance().getGameFile("demo-event")

        assertEquals("demo-event", (result as RetrofitResult.Success).data.id)
        assertTrue(GameRepository.getInstance().gameFileResponse?.tasks?.isNotEmpty() == true)
    }
}
