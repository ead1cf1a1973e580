/*
 * Shows the confirmation screen after feedback is submitted, picking its title and description
 * from the launching intent's QUESTION_TYPE extra.
 */
package com.syvonix.lib.applet.modules.feedback

import android.os.Bundle
import android.widget.TextView
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.page.view.NavigationBar

class FeedBackSubmitSuccessActivity : BaseFeedBackActivity() {

    private fun initView() {

        val navigationBar: NavigationBar = findViewById(R.id.navigationBar)
        val submitSuccessTitle: TextView = findViewById(R.id.tv_submit_success_title)
        val submitSuccessDesc: TextView = findViewById(R.id.tv_submit_success_desc)

        navigationBar.setTitle(this.getString(R.string.fin_applet_more_menu_feedback_and_complaint))

        // A missing extra becomes an empty string and goes to the else branch. Only the exact,
        // case-sensitive value "complaint" picks the complaint texts, and any other value, such as
        // "Complaint", shows the generic submitted texts.
        val questionType = intent.getStringExtra("QUESTION_TYPE")?: ""
        if (questionType == "complaint"){
            submitSuccessTitle.text = this.getString(R.string.fin_applet_fdbk_report_complaint_successful)
            submitSuccessDesc.text = this.getString(R.string.fin_applet_fdbk_report_complaint_successful_detail)
        }else{
            submitSuccessTitle.text = this.getString(R.string.fin_applet_fdbk_report_has_been_submitted)
            submitSuccessDesc.text = this.getString(R.string.fin_applet_fdbk_report_has_been_submitted_detail)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.fin_applet_activity_feedback_submit_success)

        // Called after setContentView so the findViewById lookups in initView resolve against this
        // layout.
        initView()

    }
}
