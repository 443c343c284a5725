/*
 * Bitmap helpers for photos and map icons. They rotate or flip images by their EXIF orientation,
 * draw one bitmap centred on another, encode to JPEG bytes, and turn drawable resources into
 * bitmaps or map BitmapDescriptors. Most methods that build a new bitmap catch OutOfMemoryError or
 * exceptions and return the input instead, so callers may get the original back.
 * rotateBitmapUsingExif is the exception: it recycles its input once the transformed copy exists.
 */
package ee.calvitix.v2.utils

import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.media.ExifInterface
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import ee.calvitix.R
import ee.calvitix.v2.model.`object`.CameraFile
import java.io.ByteArrayOutputStream
import java.io.IOException

object ImageUtil {

    private val TAG: String = "BASE_TAG_" + ImageUtil::class.java.simpleName

    /**
     * Only the three pure rotations give a non-zero angle. Flipped or transposed orientations give
     * 0, unlike rotateBitmapUsingExif.
     */
    fun getRotationInDegree(path: String): Int {
        val exif = ExifInterface(path)
        val orientation = exif.getAttributeInt(
            ExifInterface.TAG_ORIENTATION,
            ExifInterface.ORIENTATION_NORMAL
        )
        return exifToDegrees(orientation)
    }

    private fun exifToDegrees(exifOrientation: Int): Int {
        return when (exifOrientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> 90
            ExifInterface.ORIENTATION_ROTATE_180 -> 180
            ExifInterface.ORIENTATION_ROTATE_270 -> 270
            else -> 0
        }
    }

    /**
     * On success this returns a new bitmap and leaves the source alone. On any failure the source
     * itself comes back, unrotated.
     */
    fun rotateBitmap(source: Bitmap, angle: Float): Bitmap {
        var result: Bitmap = source
        try {
            val matrix = Matrix()
            matrix.postRotate(angle)
            result = Bitmap.createBitmap(
                source, 0, 0, source.width, source.height,
                matrix, true
            )
        } catch (e: OutOfMemoryError) {
            Logger.d(TAG, e.message)
        } catch (e: Exception) {
            Logger.d(TAG, e.message)
        }
        return result
    }

    /**
     * On API 29 and above, EXIF is read through the content URI; before that, it is read from the
     * absolute file path. An IOException leaves exif null, so the bitmap is returned untouched.
     */
    fun rotateBitmapUsingExif(bitmap: Bitmap, cameraFile: CameraFile, contentResolver: ContentResolver): Bitmap? {
        var exif: ExifInterface? = null
        try {
            exif = if (isAtLeastApi29()) {
                contentResolver.openInputStream(cameraFile.uri!!)!!.use { ExifInterface(it) }
            } else {
                ExifInterface(cameraFile.getAbsolutePath()!!)
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        // An undefined orientation, or no readable EXIF, falls to `else` and returns the input
        // unchanged.
        val orientation = exif?.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED)

        val matrix = Matrix()
        when (orientation) {
            ExifInterface.ORIENTATION_FLIP_HORIZONTAL -> matrix.setScale(-1.0f, 1.0f)
            ExifInterface.ORIENTATION_ROTATE_180 -> matrix.setRotate(180.0f)
            // A vertical flip is done as a 180° turn followed by a horizontal mirror.
            ExifInterface.ORIENTATION_FLIP_VERTICAL -> {
                matrix.setRotate(180.0f)
                matrix.postScale(-1.0f, 1.0f)
            }

            // Transpose is a 90° turn then a horizontal mirror. Transverse, below, is a −90° turn
            // then a mirror.
            ExifInterface.ORIENTATION_TRANSPOSE -> {
                matrix.setRotate(90.0f)
                matrix.postScale(-1.0f, 1.0f)
            }

            ExifInterface.ORIENTATION_ROTATE_90 -> {
                matrix.setRotate(90.0f)
            }

            ExifInterface.ORIENTATION_TRANSVERSE -> {
                matrix.setRotate(-90.0f)
                matrix.postScale(-1.0f, 1.0f)
            }

            ExifInterface.ORIENTATION_ROTATE_270 -> matrix.setRotate(-90.0f)
            else -> return bitmap
        }
        try {
            val bmRotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
            // Once the copy exists, the input is recycled, so callers must use only the returned
            // bitmap. If the copy fails, the input comes back still usable.
            bitmap.recycle()
            return bmRotated
        } catch (e: OutOfMemoryError) {
            e.printStackTrace()
            return bitmap
        }
    }

    /**
     * Draws the overlay centred on a copy of the base. On failure the base itself is returned.
     */
    fun bitmapOverlayToCenter(base: Bitmap, overlayBitmap: Bitmap): Bitmap {
        var result: Bitmap = base
        try {
            val baseWidth: Int = base.width
            val baseHeight: Int = base.height
            val overlayWidth: Int = overlayBitmap.width
            val overlayHeight: Int = overlayBitmap.height
            val combined = Bitmap.createBitmap(baseWidth, baseHeight, base.config)
            val canvas = Canvas(combined)
            canvas.drawBitmap(base, Matrix(), null)
            val matrix = Matrix()
            // The offset is half the size difference. For example, base 100×100 and overlay 20×40
            // give a translation of (40, 30). A larger overlay gives negative offsets and is
            // clipped by the canvas.
            matrix.postTranslate(
                (baseWidth * 0.5 - overlayWidth * 0.5).toFloat(),
                (baseHeight * 0.5 - overlayHeight * 0.5).toFloat()
            )
            canvas.drawBitmap(overlayBitmap, matrix, null)
            result = combined
        } catch (e: OutOfMemoryError) {
            Logger.d(TAG, e.message)
        } catch (e: Exception) {
            Logger.d(TAG, e.message)
        }
        return result
    }

    fun convertBitmapToByteArray(bitmap: Bitmap): ByteArray? {
        var stream: ByteArrayOutputStream? = null
        return try {
            stream = ByteArrayOutputStream()
            // The bitmap is encoded as JPEG at quality 100, so any alpha channel is dropped.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)
            stream.toByteArray()
        } finally {
            if (stream != null) {
                try {
                    stream.close()
                } catch (e: IOException) {
                    Logger.d(TAG, e.localizedMessage)
                }
            }
        }
    }


    /**
     * Converting vector image to bitmap
     * @param context
     * @param vectorResId
     * @param width
     * @param height
     * @return Bitmap for Map annotation
     */
    fun bitmapDescriptorFromVector(
        context: Context,
        vectorResId: Int,
        width: Int? = null,
        height: Int? = null
    ): BitmapDescriptor? {
        // Returns null when the resource can't be loaded. Width and height each fall back to the
        // drawable's own size when not given.
        val vectorDrawable = ContextCompat.getDrawable(context, vectorResId) ?: return null
        val widthFinal = width ?: vectorDrawable.intrinsicWidth
        val heightFinal = height ?: vectorDrawable.intrinsicHeight
        vectorDrawable.setBounds(0, 0, widthFinal, heightFinal)
        val bitmap = Bitmap.createBitmap(
            widthFinal, heightFinal, Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        vectorDrawable.draw(canvas)
        return BitmapDescriptorFactory.fromBitmap(bitmap)
    }

    fun defaultPin(context: Context) = drawableToBitmap(context, R.drawable.ic_pin)

    fun drawableToBitmap(context: Context, id: Int): Bitmap? {
        val drawable = ContextCompat.getDrawable(context, id) ?: return null
        // A bitmap drawable returns its own bitmap, not a copy. Any other drawable is drawn into a
        // new 100×100 bitmap.
        if (drawable is BitmapDrawable) {
            return drawable.bitmap
        }
        val bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }

    fun adjustOpacity(bitmap: Bitmap, opacity: Int): Bitmap? {
        val mutableBitmap =
            Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(mutableBitmap)
        val paint = Paint()
        // Opacity is a Paint alpha from 0 to 255. For example, 128 draws the bitmap at about half
        // opacity into a new ARGB_8888 bitmap.
        paint.alpha = opacity
        canvas.drawBitmap(bitmap, 0F, 0F, paint)
        return mutableBitmap
    }

    fun mirrorBitmap(bitmap: Bitmap): Bitmap? {
        return try {
            val matrix = Matrix()
            // A scale of −1 on x mirrors the image left to right. Any exception returns the
            // original bitmap.
            matrix.preScale(-1f, 1f)
            Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true) ?: bitmap
        } catch (e: Exception) {
            Logger.e(TAG, e.localizedMessage)
            bitmap
        }
    }

}
