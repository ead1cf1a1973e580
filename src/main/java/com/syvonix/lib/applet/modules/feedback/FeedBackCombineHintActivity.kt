/*
 * Shows the combine-hint screen: onCreate inflates its layout, then initView sets the navigation
 * bar title.
 */
package com.syvonix.lib.applet.modules.feedback

import android.os.Bundle
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.page.view.NavigationBar

class FeedBackCombineHintActivity : BaseFeedBackActivity() {

    lateinit var navigationBar: NavigationBar

    private fun initView() {

        navigationBar = findViewById(R.id.navigationBar)
        navigationBar.setTitle(this.getString(R.string.fin_applet_fdbk_report_combine_hint_title))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fin_applet_activity_feedback_combine_hint)

        // Runs after setContentView so that navigationBar is found in this layout.
        initView()
    }
}
