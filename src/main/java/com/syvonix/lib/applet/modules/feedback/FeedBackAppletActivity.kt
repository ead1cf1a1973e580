/*
 * Builds the feedback-and-complaint menu screen. onCreate inflates the layout and then calls
 * initView, which sets the title and finds three option rows. It gives each row its own click
 * listener, built from that row, a 500 ms interval, this activity and the app id from the
 * launching intent.
 */
package com.syvonix.lib.applet.modules.feedback

import android.os.Bundle
import android.view.View
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.main.getAppId
import com.syvonix.lib.applet.modules.ext.StringExt
import com.syvonix.lib.applet.page.view.NavigationBar

class FeedBackAppletActivity : BaseFeedBackActivity() {

    private lateinit var navigationBar: NavigationBar
    private lateinit var functionErrorLayout: View
    private lateinit var suggestionLayout: View
    private lateinit var reportLayout: View

    private fun initView() {

        navigationBar = findViewById(R.id.navigationBar)

        navigationBar.setTitle(this.getString(R.string.fin_applet_more_menu_feedback_and_complaint))

        functionErrorLayout = findViewById(R.id.ll_function_error)
        suggestionLayout = findViewById(R.id.ll_suggestion)
        reportLayout = findViewById(R.id.ll_report)
        // The app id is read from the intent once, passed through StringExt.toSafeString, and the
        // same value goes to all three listeners.
        val appId = StringExt.toSafeString(intent.getAppId())

        // Each listener gets the row it is attached to as viewToClick, so changing a layout id
        // means updating both the lookup and this wiring.
        functionErrorLayout.setOnClickListener(
            FunctionErrorClickListener(
                viewToClick = functionErrorLayout,
                interval = 500L,
                activity = this,
                appId = appId
            )
        )

        suggestionLayout.setOnClickListener(
            SuggestionClickListener(
                viewToClick = suggestionLayout,
                interval = 500L,
                activity = this,
                appId = appId
            )
        )

        reportLayout.setOnClickListener(
            ReportClickListener(
                viewToClick = reportLayout,
                interval = 500L,
                activity = this,
                appId = appId
            )
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        setContentView(R.layout.fin_applet_activity_feedback_applet)

        // initView must run after setContentView, because findViewById searches the inflated
        // layout, and the lateinit fields would throw if read before it runs.
        initView()
    }
}
