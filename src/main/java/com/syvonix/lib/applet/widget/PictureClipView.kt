/*
 * Crops a bitmap by hand. source keeps the loaded bitmap and image the turned copy; frame is a
 * rectangle in image pixels, and each change keeps it inside image. onDraw and onTouchEvent share
 * one fit-centre mapping from scaleOf, so drawing works in image pixels and touches are mapped
 * back into them. fitFrame recentres the frame whenever the image or ratio changes, and
 * getClipBitmap cuts the current image at the rounded frame.
 */
package com.syvonix.lib.applet.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs
import kotlin.math.min

/**
 * The crop view: the image, turned in steps of 90 degrees, with a frame over it in image pixels. A drag
 * inside the frame moves it, a drag from a corner resizes it (keeping w:h when fixed), never past the image.
 */
class PictureClipView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    /**
     * The bitmap as loaded; reset returns to it, dropping every turn.
     */
    private var source: Bitmap? = null
    /**
     * The bitmap shown and cut; each rotate replaces it with a new turned copy.
     */
    private var image: Bitmap? = null
    /**
     * The crop rectangle in image pixels, not view pixels.
     */
    private val frame = RectF()
    /**
     * ratioW and ratioH hold the fixed w:h; a ratioW of 0 means a free frame.
     */
    private var ratioW = 0
    private var ratioH = 0
    /**
     * The gesture's target, chosen on ACTION_DOWN: a corner index 0 to 3, MOVE or NONE.
     */
    private var corner = NONE
    /**
     * The last touch point in image pixels, so each move applies only the change since the
     * previous event.
     */
    private var lastX = 0f
    private var lastY = 0f
    private val shadePaint = Paint().apply { color = 0x99000000.toInt() }
    private val framePaint = Paint().apply { color = Color.WHITE; style = Paint.Style.STROKE }

    /** Loads [bitmap] with the frame over the whole image. */
    fun setBitmapResource(bitmap: Bitmap) {
        // Both fields take the bitmap, so a later reset has no turns to undo.
        source = bitmap
        image = bitmap
        // A new bitmap starts as a free crop; a ratio is set after loading.
        ratioW = 0
        ratioH = 0
        fitFrame()
    }

    /** Fixes the frame to w:h, the largest such frame centred on the image. */
    fun setAspectRatio(w: Int, h: Int) {
        ratioW = w
        ratioH = h
        // Refitting recentres the frame, so any earlier drag is lost.
        fitFrame()
    }

    /** Undoes the turns and puts the frame back. */
    fun reset() {
        // The ratio stays; only the turns and the frame's place are undone.
        image = source
        fitFrame()
    }

    /** Turns the image 90 degrees clockwise, the frame with it. */
    fun rotate() {
        val img = image ?: return
        // postRotate(90f) turns clockwise, so a 200×100 image becomes 100×200.
        image = Bitmap.createBitmap(img, 0, 0, img.width, img.height, Matrix().apply { postRotate(90f) }, true)
        // A point (x, y) moves to (old height - y, x). Example in a 200×100 image: frame (20, 10,
        // 60, 50) becomes (50, 20, 90, 60) in the 100×200 one.
        frame.set(img.height - frame.bottom, frame.left, img.height - frame.top, frame.right)
        // A turned fixed frame would have h:w, so it is refitted to the ratio; a free frame keeps
        // its turned place.
        if (ratioW > 0) fitFrame() else invalidate()
    }

    /** The turned image cut to the frame. */
    fun getClipBitmap(): Bitmap? {
        val img = image ?: return null
        val r = Rect()
        // createBitmap takes whole pixels, so the frame is rounded first.
        frame.round(r)
        return Bitmap.createBitmap(img, r.left, r.top, r.width(), r.height())
    }

    /**
     * Sets the largest frame of the ratio that fits, centred. For a 200×100 image at 1:1, 200 × 1
     * > 100 × 1, so w becomes 100, giving (50, 0, 150, 100); with no ratio it covers the whole
     * image.
     */
    private fun fitFrame() {
        val img = image ?: return
        var w = img.width.toFloat()
        var h = img.height.toFloat()
        if (ratioW > 0) {
            if (w * ratioH > h * ratioW) w = h * ratioW / ratioH else h = w * ratioH / ratioW
        }
        frame.set((img.width - w) / 2, (img.height - h) / 2, (img.width + w) / 2, (img.height + h) / 2)
        invalidate()
    }

    /**
     * The fit-centre scale is the smaller of the two ratios, so the whole image shows. A 400×400
     * view and a 200×100 image give min(2, 4) = 2. It is 0 while the view has no size.
     */
    private fun scaleOf(img: Bitmap) = min(width / img.width.toFloat(), height / img.height.toFloat())

    override fun onDraw(canvas: Canvas) {
        val img = image ?: return
        val s = scaleOf(img)
        canvas.save()
        // Centres the scaled image; onTouchEvent inverts this same translate and scale.
        canvas.translate((width - img.width * s) / 2, (height - img.height * s) / 2)
        canvas.scale(s, s)
        canvas.drawBitmap(img, 0f, 0f, null)
        val w = img.width.toFloat()
        val h = img.height.toFloat()
        // Four shade bands around the frame: full width above and below, side strips only between
        // top and bottom, so no area is shaded twice.
        canvas.drawRect(0f, 0f, w, frame.top, shadePaint)
        canvas.drawRect(0f, frame.bottom, w, h, shadePaint)
        canvas.drawRect(0f, frame.top, frame.left, frame.bottom, shadePaint)
        canvas.drawRect(frame.right, frame.top, w, frame.bottom, shadePaint)
        // Dividing by s undoes the canvas scale, so the outline stays 2dp on screen at any zoom.
        framePaint.strokeWidth = 2 * resources.displayMetrics.density / s
        canvas.drawRect(frame, framePaint)
        canvas.restore()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val img = image ?: return false
        val s = scaleOf(img)
        // A view with no size gives 0, which would divide by zero below.
        if (s <= 0f) return false
        // Maps screen to image pixels, undoing onDraw's translate and scale.
        val x = (event.x - (width - img.width * s) / 2) / s
        val y = (event.y - (height - img.height * s) / 2) / s
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // The 24dp hit radius, in image pixels.
                val r = TOUCH_DP * resources.displayMetrics.density / s
                // Corners are tried before the inside, so a touch near a corner resizes rather
                // than moves. "i and 1" picks the right edge and "i and 2" the bottom: 0 is
                // top-left, 1 top-right, 2 bottom-left, 3 bottom-right.
                corner = (0..3).firstOrNull {
                    abs(x - cornerX(it)) < r && abs(y - cornerY(it)) < r
                } ?: if (frame.contains(x, y)) MOVE else NONE
                // Returning false on ACTION_DOWN means this view gets no more events of the
                // gesture, so touches outside the frame pass on.
                if (corner == NONE) return false
            }
            MotionEvent.ACTION_MOVE -> {
                if (corner == MOVE) {
                    // Each step is clamped so the frame stops at the image edge without changing
                    // size. Example: left at 10 and a step of -30 gives -10, so left lands on 0.
                    frame.offset(
                        (x - lastX).coerceIn(-frame.left, img.width - frame.right),
                        (y - lastY).coerceIn(-frame.top, img.height - frame.bottom)
                    )
                } else if (corner != NONE) {
                    resize(img, x, y)
                }
                invalidate()
            }
        }
        // These update on every action, ACTION_DOWN included, so the first move measures from the
        // touch-down point.
        lastX = x
        lastY = y
        return true
    }

    private fun cornerX(i: Int) = if (i and 1 != 0) frame.right else frame.left

    private fun cornerY(i: Int) = if (i and 2 != 0) frame.bottom else frame.top

    /** Drags corner [corner] to (x, y); the opposite corner stays. */
    private fun resize(img: Bitmap, x: Float, y: Float) {
        val right = corner and 1 != 0
        val bottom = corner and 2 != 0
        // 3 - corner flips both bits, giving the diagonal corner, which is the anchor.
        val ax = cornerX(3 - corner)
        val ay = cornerY(3 - corner)
        // The room from the anchor to the image edge, in the drag's direction, bounds the size.
        val maxW = if (right) img.width - ax else ax
        val maxH = if (bottom) img.height - ay else ay
        // 48dp, in image pixels.
        val minSize = MIN_DP * resources.displayMetrics.density / scaleOf(img)
        // Taking min with maxW keeps the coerceIn range valid when the room is below the minimum,
        // since coerceIn throws if its lower bound exceeds its upper.
        var w = (if (right) x - ax else ax - x).coerceIn(min(minSize, maxW), maxW)
        var h = (if (bottom) y - ay else ay - y).coerceIn(min(minSize, maxH), maxH)
        // With a ratio, h follows w; if that passes maxH, h is capped and w recomputed, which only
        // shrinks w. Example: anchor (50, 0) in a 200×100 image at 1:1, bottom-right dragged to
        // (130, 60): w 80 and h 60, then h becomes 80, giving (50, 0, 130, 80).
        if (ratioW > 0) {
            h = w * ratioH / ratioW
            if (h > maxH) {
                h = maxH
                w = h * ratioW / ratioH
            }
        }
        // Rebuilds the rectangle from the anchor out toward the dragged corner's side.
        frame.set(if (right) ax else ax - w, if (bottom) ay else ay - h, if (right) ax + w else ax, if (bottom) ay + h else ay)
    }

    companion object {
        /**
         * MOVE is 4, so it never equals a corner index 0 to 3.
         */
        private const val NONE = -1
        private const val MOVE = 4
        private const val TOUCH_DP = 24
        private const val MIN_DP = 48
    }
}
