/*
 * Shows a pannable, zoomable playground bitmap and draws task pins over it, each with an optional
 * number badge and short-intro label, plus a countdown overlay for locked tasks. loadPins renders
 * each task's pin views into bitmaps inside a main-dispatcher coroutine, and createPinObject turns
 * the task's fractional position into image pixels. Every onDraw projects those points into view
 * coordinates, scales the bitmaps to the current zoom and records each pin's hit rectangle, which
 * the touch listener reads. playgroundImage must be set before loadPins, because createPinObject
 * adds nothing while the image is null. A one-second timer keeps redrawing while lockedTasks is
 * non-empty, and onDraw removes entries whose time has run out.
 */
package ee.calvitix.v2.playground

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.ImageView
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import ee.calvitix.R
import ee.calvitix.v2.customview.CustomTextView
import ee.calvitix.v2.extension.getBitmapFromView
import ee.calvitix.v2.extension.loadTaskPin
import ee.calvitix.v2.model.`object`.LockedTask
import ee.calvitix.v2.model.response.GameFileResponse.Task
import ee.calvitix.v2.utils.LockedTasksUtil
import java.util.Timer
import java.util.TimerTask
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

/**
 * ImageViewer taskPins view
 */

class PinsView @JvmOverloads constructor(context: Context, attr: AttributeSet? = null) : SubsamplingScaleImageView(context, attr), CoroutineScope {

    var listener: PinsViewListener? = null
    var playgroundImage: Bitmap? = null
        set(value) {
            field = value
            value?.let {
                // A new image clears this flag so that onDraw asks the listener to scroll to the
                // topmost pin again once all pins exist.
                scrolledToFirstPin = false
                setImage(ImageSource.bitmap(it))
                defaultScale = scale
            }
        }
    var playgroundNumber: Int = 0
    private var defaultScale = 1f
    var allowZoom = false
    var lockedTasks: MutableList<LockedTask> = mutableListOf()
        set(value) {
            field = value
            // An empty list stops the countdown redraws; a non-empty one redraws now and starts
            // the timer, which does nothing if a timer is already running.
            if(value.isEmpty()) {
                cancelLockedTasksTimer()
            } else {
                invalidate()
                startLockedTasksTimer()
            }
        }
    private val paint = Paint()
    /**
     * Pins stay in load order, so later pins are drawn on top of earlier ones.
     */
    private val taskPins = mutableListOf<Pin>()
    /**
     * Holds the number of tasks requested; onDraw compares it with taskPins.size to tell when
     * loading has finished.
     */
    var tasksSize = 0
    private var lockedTasksTimer: Timer? = null
    var scrolledToFirstPin = false

    /**
     * Parent of the pin-loading and timer-posted coroutines, so cancelChildren drops them without
     * making the scope unusable.
     */
    private var job: Job = Job()
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    init {
        setTouchEventListener()
    }

    /**
     * Start listening for user touch events
     */
    private fun setTouchEventListener() {
        // The listener always returns false, so the base view still receives every event and pan
        // and zoom keep working.
        this.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_UP -> {
                    // The rectangles are in view coordinates from the last onDraw. lastOrNull
                    // picks the pin drawn last, the visible one, where pins overlap.
                    taskPins.lastOrNull {
                        it.rect.contains(event.x, event.y)
                    }?.apply {
                        // Taps on a pin whose task is still in lockedTasks are ignored.
                        if(lockedTasks.firstOrNull { task.id == it.taskId } != null) {
                            return@setOnTouchListener false
                        }
                        listener?.onPinClicked(task)
                    }
                }
            }
            false
        }
    }

    /**
     * Function for loading locations to view
     *
     * @param tasks List of Task to load
     */
    fun loadPins(tasks: List<Task>) {
        tasksSize = tasks.size
        taskPins.clear()
        invalidate()
        // Pins are built on the main dispatcher after this returns, so taskPins fills over time
        // and the invalidate below runs before any pin exists. A load still running is ended
        // first, or its pins would join the new ones.
        job.cancelChildren()
        launch {
            tasks.forEach { task ->
                val pinSource = task.pin?.original.orEmpty()
                val scale = task.playgroundPosition?.get(playgroundNumber)?.scale
                // If no bitmap comes back, the task gets no pin.
                context?.loadTaskPin(pinSource, task, true, scale?.toFloat())?.run {
                    val inflater = LayoutInflater.from(this@PinsView.context)
                    val pinImageViewForBitmap = inflater.inflate(R.layout.playground_pin_view, null, false) as ImageView
                    pinImageViewForBitmap.setImageBitmap(this)
                    val playgroundPinInfo = task.pinInfoDataPlayground?.get(playgroundNumber)?.pinInfo
                    // A number badge is made only when this playground has pinInfo for the task.
                    val pinNumberView = (playgroundPinInfo?.let {
                        (inflater.inflate(R.layout.playground_pin_number_view, null, false) as CustomTextView).apply {
                            text = it.toString()
                        }
                    })
                    // The intro label is made only when this playground's flag is true and the
                    // short intro is not blank.
                    val playgroundPinIntroViewForBitmap =
                        if (task.showShortIntroUnderPinPlayground?.get(playgroundNumber) == true) {
                            task.comments?.shortIntro?.takeIf { it.isNotBlank() }
                                ?.let {
                                    (inflater.inflate(R.layout.playground_pin_intro_view, null, false) as CustomTextView).apply {
                                        text = task.comments?.shortIntro
                                    }
                                }
                        } else {
                            null
                        }
                    // Views are turned into bitmaps once here, so onDraw only has to scale and
                    // draw bitmaps.
                    createPinObject(
                        task,
                        pinImageViewForBitmap.getBitmapFromView(),
                        pinNumberView?.getBitmapFromView(),
                        playgroundPinIntroViewForBitmap?.getBitmapFromView(),
                        task.pin?.none == true
                    )
                }
            }
        }
        invalidate()
    }

    /**
     * This will create pinObject to let view know what how to draw tasks taskPins
     *
     * @param task Task for pinObject
     * @param pin taskPin bitmap
     */
    private fun createPinObject(
        task: Task,
        pin: Bitmap,
        pinNumber: Bitmap?,
        pinIntro: Bitmap?,
        hide: Boolean
    ) = playgroundImage?.run {
        // Positions are fractions of the image size: x = 0.25 on a 2000 px wide image gives pinX =
        // 500 source pixels.
        task.playgroundPosition?.get(playgroundNumber)?.apply {
            val posX = x
            val posY = y
            if(posX == null || posY == null) {
                // A missing coordinate leaves the task without a pin.
                return@run
            }
            val pinX = (posX * this@run.width).toFloat()
            val pinY = (posY * this@run.height).toFloat()
            // The empty PointF and RectF are filled in by onDraw with view coordinates.
            taskPins.add(
                Pin(
                    task, PointF(), PointF(pinX, pinY), pin, RectF(), pinNumber, pinIntro, hide
                )
            )
            invalidate()
        }
        Unit
    }

    /**
     * Draws taskPins and lockedTasks to view
     *
     * @param canvas Canvas
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Until the image is ready, source-to-view mapping is not possible, so no pins are drawn.
        if (!isReady) {
            return
        }

        paint.apply {
            this.isAntiAlias = true
        }

        taskPins.forEach { pin ->
            sourceToViewCoord(pin.sPin, pin.vPin)

            // A new bitmap is created for each pin on every frame, sized to the current zoom.
            val scaledBitmap = pin.pin.scaleBitmap()
            // Anchor fractions put the bitmap relative to the point: anchor [0.5, 1] on a 40x60
            // scaled pin gives pinX = vx - 20, pinY = vy - 60, so the bottom centre sits on the
            // location.
            val offsetX: Float = (pin.task.pin?.iconAnchor?.getOrNull(0) ?: 0f)
            val offsetY: Float = (pin.task.pin?.iconAnchor?.lastOrNull() ?: 0f)
            val pinX: Float = pin.vPin.x - (scaledBitmap.width * offsetX)
            val pinY: Float = pin.vPin.y - (scaledBitmap.height * offsetY)
            if(!pin.hidePin) {
                canvas.drawBitmap(scaledBitmap, pinX, pinY, paint)
                // The badge is centred on the pin's top-right corner.
                pin.pinNumber?.let {
                    val scaledPinNumberBitmap = it.scaleBitmap()
                    canvas.drawBitmap(
                        scaledPinNumberBitmap,
                        pinX + scaledBitmap.width - (scaledPinNumberBitmap.width / 2),
                        pinY - (scaledPinNumberBitmap.width / 2),
                        paint
                    )
                }
                // The intro is centred under the pin and starts half its own height below the
                // pin's bottom.
                pin.pinIntro?.let {
                    val scaledPinIntroBitmap = it.scaleBitmap()
                    canvas.drawBitmap(
                        scaledPinIntroBitmap,
                        pinX + (scaledBitmap.width / 2) - (scaledPinIntroBitmap.width / 2),
                        pinY + scaledBitmap.height + (scaledPinIntroBitmap.height / 2),
                        paint
                    )
                }
            }

            // The rectangle is set even for hidden pins, so a hidden pin can still be tapped.
            pin.rect.set(
                pinX, pinY,
                scaledBitmap.width + pinX, scaledBitmap.height + pinY
            )
            // Only the first locked entry matching this pin is used; return@apply stops the scan
            // after it.
            if (lockedTasks.isNotEmpty()) {
                lockedTasks.iterator().apply {
                    while (hasNext()) {
                        next().let {
                            if (it.taskId == pin.task.id) {
                                it.timeLeft().let { time ->
                                    if(time > 0) {
                                        // While time remains, the countdown view is drawn centred
                                        // on the pin.
                                        LockedTasksUtil.initView(this@PinsView.context, time, it.timeLimitInSeconds)
                                            ?.getBitmapFromView()
                                            ?.scaleBitmap()
                                            ?.also { bmp ->
                                                canvas.drawBitmap(
                                                    bmp,
                                                    (pinX + (scaledBitmap.width / 2)) - (bmp.width / 2),
                                                    (pinY + (scaledBitmap.height / 2)) - (bmp.height / 2),
                                                    paint
                                                )
                                            }
                                    } else {
                                        // Removing through the iterator avoids a concurrent
                                        // modification; the timer then sees the list empty and
                                        // cancels itself.
                                        remove()
                                    }
                                    return@apply
                                }
                            }
                        }
                    }
                }
            }
        }

        // The scroll happens once per image, only with zoom off and only after every requested
        // task has a pin.
        if(!allowZoom && !scrolledToFirstPin && taskPins.isNotEmpty() && taskPins.size == tasksSize) {
            scrolledToFirstPin = true
            // The smallest rect.top is the view y of the topmost pin.
            taskPins.map { it.rect.top }.minOrNull()?.run {
                listener?.scrollToPosition(this)
            }
        }
    }

    /**
     * The size is multiplied by the current zoom and kept at least 1 px, because
     * createScaledBitmap rejects a zero size: 3 px at scale 0.2 gives 0, which becomes 1.
     */
    private fun Bitmap.scaleBitmap(): Bitmap {
        val newWidth = (width * scale).toInt()
        val newHeight = (height * scale).toInt()
        return Bitmap.createScaledBitmap(
            this,
            if (newWidth < 1) 1 else newWidth,
            if (newHeight < 1) 1 else newHeight,
            true
        )
    }

    private fun startLockedTasksTimer() {
        // A second start while a timer exists is a no-op, so there is only ever one timer.
        if(lockedTasksTimer != null) {
            return
        }
        lockedTasksTimer = Timer("LockedTasksTimer", false).apply {
            scheduleAtFixedRate(object : TimerTask() {
                override fun run() {
                    // The timer runs on its own thread, so invalidate is moved onto the main
                    // dispatcher through this scope.
                    launch { invalidate() }
                    if(lockedTasks.isEmpty()) {
                        cancelLockedTasksTimer()
                    }
                }
            }, 0, 1000L)
        }
    }

    override fun onDetachedFromWindow() {
        // Pending pin loads and queued timer redraws are cancelled when the view leaves the
        // window.
        job.cancelChildren()
        super.onDetachedFromWindow()
    }

    fun cancelLockedTasksTimer() {
        lockedTasksTimer?.cancel()
        // Clearing the field lets startLockedTasksTimer create a fresh timer later.
        lockedTasksTimer = null
    }

    /**
     * Interface for PinsView Activity
     */
    interface PinsViewListener {
        /**
         * Receives the view y of the topmost pin's top edge.
         */
        fun scrollToPosition(position: Float)
        /**
         * Called when a pin is clicked
         */
        fun onPinClicked(task: Task)

        /**
         * Error message
         */
        fun onError(message: String)
    }
}
