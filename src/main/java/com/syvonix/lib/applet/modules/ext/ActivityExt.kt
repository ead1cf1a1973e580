/*
 * Helpers that act on a screen's own window: a transparent status bar, layout behind the status
 * bar, and closing the soft keyboard.
 */
package com.syvonix.lib.applet.modules.ext

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.inputmethod.InputMethodManager

/** Status bar and keyboard helpers of the applet screens. */
object ActivityExt {
    /** Makes the status bar transparent. */
    fun setTransparentStatusBar(activity: Activity) {
        activity.window.statusBarColor = Color.TRANSPARENT
    }

    /** Lets the content draw behind the status bar. */
    fun setLayoutFullScreen(activity: Activity) {
        // The assignment replaces every system UI flag, so flags set earlier on the decor view are
        // dropped.
        activity.window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
    }

    /** Hides the soft keyboard. */
    fun hideSoftInput(activity: Activity) {
        val imm = activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        // The decor view's token names this window, so no focused view is needed; 0 passes no
        // flags.
        imm.hideSoftInputFromWindow(activity.window.decorView.windowToken, 0)
    }
}
