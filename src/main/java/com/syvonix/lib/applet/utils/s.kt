package com.syvonix.lib.applet.utils

import android.graphics.Bitmap
import java.io.File
import java.io.IOException

object s {
    /** Writes [bitmap] to [file]; a failure throws. */
    fun a(file: File, bitmap: Bitmap?, format: Bitmap.CompressFormat, quality: Int) {
        file.outputStream().use {
            if (!bitmap!!.compress(format, quality, it)) throw IOException("compress failed: $file")
        }
    }
}
