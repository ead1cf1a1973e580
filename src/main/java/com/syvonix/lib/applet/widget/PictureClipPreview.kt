/*
 * A preview image that shows its bitmap whole, centred and scaled to fit the view.
 */
package com.syvonix.lib.applet.widget

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.widget.ImageView

/** Shows a bitmap fitted in the view. */
class PictureClipPreview(context: Context, attrs: AttributeSet?) : ImageView(context, attrs) {
    fun setBitmapResource(bitmap: Bitmap?) {
        setImageBitmap(bitmap)
        // Every new bitmap puts the scale type back to the fitted display.
        reset()
    }

    /** Back to the first, fitted display. */
    fun reset() {
        scaleType = ScaleType.FIT_CENTER
    }
}
