/*
 * Saves a bitmap to a file in the given format and quality.
 */
package com.syvonix.lib.applet.utils

import android.graphics.Bitmap
import java.io.File
import java.io.IOException

object BitmapUtil {
    /** Writes [bitmap] to [file]; a failure throws. */
    fun saveBitmap(file: File, bitmap: Bitmap?, format: Bitmap.CompressFormat, quality: Int) {
        // use closes the stream even when compress fails or throws.
        file.outputStream().use {
            if (!bitmap!!.compress(format, quality, it)) throw IOException("compress failed: $file")
        }
    }
}
