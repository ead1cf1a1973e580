/*
 * Gives applet screens a status bar style hook, defaulting to DEFAULT, the enum's only value.
 */
package com.syvonix.lib.applet.modules.base

import androidx.fragment.app.FragmentActivity

/** Base of the applet module's screens. */
abstract class BaseActivity : FragmentActivity() {
    enum class StatusBarStyle { DEFAULT }

    open fun initStatusBarStyle(): StatusBarStyle = StatusBarStyle.DEFAULT
}
