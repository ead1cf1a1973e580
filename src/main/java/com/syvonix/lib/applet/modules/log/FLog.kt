/*
 * Passes an error message and optional throwable to Android's Log.e.
 */
package com.syvonix.lib.applet.modules.log

import android.util.Log

object FLog {
    fun e(tag: String, message: String, throwable: Throwable?) {
        Log.e(tag, message, throwable)
    }
}
