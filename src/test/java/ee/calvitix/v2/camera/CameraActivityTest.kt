/*
 * Checks CameraActivity's flow after a shot. Shots are fed in through onPhotoTaken, and clicks go
 * through clickAfterPause. The shadow content resolver hands out in-memory streams for two
 * MediaStore items, so the test can inspect what was written and how the item was updated.
 */
package ee.calvitix.v2.camera

import android.app.Activity
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import ee.calvitix.v2.clickAfterPause
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayOutputStream

/**
 * The camera screen after a shot: retake goes back to the camera, OK gives the stored picture back.
 */
@RunWith(RobolectricTestRunner::class)
class CameraActivityTest {

    @Test
    fun retakeShowsTheCameraAgainAndOkReturnsThePicture() {
        // The MediaStore items the two shots are written to.
        val stored = (1..2).map { Uri.parse("content://media/external/images/media/$it") to ByteArrayOutputStream() }
        val resolver = shadowOf(RuntimeEnvironment.getApplication().contentResolver)
        // The shadow resolver returns each registered stream when that URI is opened for writing.
        stored.forEach { (uri, stream) -> resolver.registerOutputStream(uri, stream) }
        val intent = CameraActivity.newIntent(RuntimeEnvironment.getApplication(), false, null)
        val activity = Robolectric.buildActivity(CameraActivity::class.java, intent).setup().get()
        val binding = activity.binding
        // Before any shot, the media preview is hidden.
        assertEquals(View.GONE, binding.rlMediaImage.visibility)

        // Calls onPhotoTaken directly with a 40 by 30 bitmap in place of a real camera capture.
        activity.onPhotoTaken(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888))
        assertEquals(View.VISIBLE, binding.ivTakenPhoto.visibility)
        assertEquals(View.GONE, binding.fabTakeAction.visibility)
        // Retake hides the taken photo and brings back the shutter button.
        clickAfterPause(binding.tvRetake)
        assertEquals(View.GONE, binding.ivTakenPhoto.visibility)
        assertEquals(View.VISIBLE, binding.fabTakeAction.visibility)

        // The second shot goes to the second registered item.
        activity.onPhotoTaken(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888))
        clickAfterPause(binding.tvOk)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The returned URI is the second item's, so the retaken first shot is never returned.
        assertEquals(stored[1].first.toString(), shadowOf(activity).resultIntent.getStringExtra(CameraActivity.MEDIA_URI))
        assertTrue(stored[1].second.size() > 0)
        // The stored picture is published: no longer pending in the MediaStore.
        assertEquals(0, resolver.updateStatements.single { it.uri == stored[1].first }.contentValues.getAsInteger(MediaStore.MediaColumns.IS_PENDING))
    }
}
