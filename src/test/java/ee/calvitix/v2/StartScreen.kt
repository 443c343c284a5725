/*
 * Renders the app's launcher screen under Robolectric with native graphics and writes a PNG of it.
 * The launcher activity is found through the package manager's launch intent and built through a
 * full lifecycle. The main looper is idled before the decor view is drawn into a bitmap.
 */
package ee.calvitix.v2

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Not a test: the run behind the README's start command (stubs/start-app.sh). It launches the
 * launcher activity that the manifest names and writes a PNG of the screen it shows to the path of
 * the system property calvitix.startScreenPng (default target/start-screen.png). pom.xml keeps it
 * out of the test run; -Dtest=StartScreen runs it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class StartScreen {

    @Test
    fun showTheStartScreen() {
        val png = System.getProperty("calvitix.startScreenPng", "target/start-screen.png")
        val app = RuntimeEnvironment.getApplication()
        // The !! fails the run if the manifest declares no launcher activity.
        val launchIntent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(launchIntent.component!!.className) as Class<Activity>
        // setup() takes the activity through create, start, resume and visible, so its views are
        // laid out.
        val activity = Robolectric.buildActivity(launcher, launchIntent).setup().get()
        // Runs tasks posted during startup so that the screen they change is drawn.
        shadowOf(Looper.getMainLooper()).idle()

        val view = activity.window.decorView
        // The qualifiers fix the screen at 411 by 891 dp at xhdpi, two pixels per dp. The bitmap
        // takes the decor view's measured size.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // PNG is lossless, so the quality argument of 100 has no effect. Missing parent folders
        // are created first.
        File(png).apply { parentFile?.mkdirs() }.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("${launcher.simpleName} shown; screen written to ${File(png).absolutePath}")
    }
}
