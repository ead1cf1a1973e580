/*
 * Builds the click listeners of the feedback rows. Each listener opens the submitted screen with
 * its question type and the appId. The shared base drops taps that come too soon after the last
 * accepted one, keeping that time in the clicked view's tag.
 */
package com.syvonix.lib.applet.modules.feedback

import android.app.Activity
import android.content.Intent
import android.os.SystemClock
import android.view.View

/**
 * Opens FeedBackSubmitSuccessActivity for [questionType]. A tap within [interval] ms of the previous
 * accepted tap on [viewToClick] does nothing; the time of that tap is kept as the view's tag.
 */
abstract class FeedBackClickListener(
    private val viewToClick: View,
    private val interval: Long,
    private val activity: Activity,
    private val appId: String,
    private val questionType: String
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // elapsedRealtime counts from boot and does not jump when the wall clock is changed.
        val now = SystemClock.elapsedRealtime()
        // An unset tag is null, so the first tap passes.
        val lastClickTime = viewToClick.tag as Long?
        if (lastClickTime != null && now - lastClickTime < interval) {
            return
        }
        // The time is stamped only for accepted taps, so dropped taps don't extend the wait. With
        // an interval of 500, taps at 0, 499 and 500 ms open the screen at 0 and 500.
        viewToClick.tag = now
        val intent = Intent(activity, FeedBackSubmitSuccessActivity::class.java)
        // These are the two extras FeedBackTest reads from the started intent.
        intent.putExtra("QUESTION_TYPE", questionType)
        intent.putExtra("appId", appId)
        activity.startActivity(intent)
    }
}

class FunctionErrorClickListener(viewToClick: View, interval: Long, activity: Activity, appId: String) :
    FeedBackClickListener(viewToClick, interval, activity, appId, "functionError")

class SuggestionClickListener(viewToClick: View, interval: Long, activity: Activity, appId: String) :
    FeedBackClickListener(viewToClick, interval, activity, appId, "suggestion")

/**
 * Each subclass only fixes the question type; the report row sends complaint.
 */
class ReportClickListener(viewToClick: View, interval: Long, activity: Activity, appId: String) :
    FeedBackClickListener(viewToClick, interval, activity, appId, "complaint")
