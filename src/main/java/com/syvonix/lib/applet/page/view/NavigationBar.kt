/*
 * A TextView whose text is the screen title; FeedBackTest reads the feedback screens' titles from
 * it.
 */
package com.syvonix.lib.applet.page.view

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

/** The bar at the top of an applet screen; it shows the screen's title. */
class NavigationBar(context: Context, attrs: AttributeSet?) : TextView(context, attrs) {
    fun setTitle(title: String) {
        text = title
    }
}
