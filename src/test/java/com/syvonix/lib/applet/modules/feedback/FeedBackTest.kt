/*
 * Robolectric tests of the feedback screens. The first opens the applet feedback screen with an
 * appId and checks that each row starts the submitted screen with its question type and that
 * appId. It then checks that a second tap within the click interval starts nothing. The others
 * check the submitted screen's texts for a complaint and for no question type, and the
 * combined-report screen's title.
 */
package com.syvonix.lib.applet.modules.feedback

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import com.syvonix.lib.applet.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class FeedBackTest {
    /**
     * Builds an explicit intent with string extras and runs the activity through setup, so its
     * views exist.
     */
    private fun <T : Activity> start(type: Class<T>, extras: Map<String, String> = emptyMap()): T {
        val intent = Intent(RuntimeEnvironment.getApplication(), type)
        extras.forEach { (key, value) -> intent.putExtra(key, value) }
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun eachRowOpensTheSubmittedScreenOncePerInterval() {
        val activity = start(FeedBackAppletActivity::class.java, mapOf("appId" to "app1"))
        assertEquals("Feedback and complaints", activity.text(R.id.navigationBar))
        // Maps each row's id to the question type its listener sends.
        val rows = mapOf(R.id.ll_function_error to "functionError", R.id.ll_suggestion to "suggestion", R.id.ll_report to "complaint")
        for ((row, questionType) in rows) {
            activity.findViewById<TextView>(row).performClick()
            // nextStartedActivity removes the intent it returns, so each row's check sees only its
            // own start.
            val opened = shadowOf(activity).nextStartedActivity
            assertEquals(FeedBackSubmitSuccessActivity::class.java.name, opened.component!!.className)
            assertEquals(questionType, opened.getStringExtra("QUESTION_TYPE"))
            assertEquals("app1", opened.getStringExtra("appId"))
        }

        val report = activity.findViewById<TextView>(R.id.ll_report)
        // Idling the paused main looper moves SystemClock on by 499 ms past the report row's last
        // accepted tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(499))
        report.performClick()
        // 499 ms is inside the interval, so nothing starts.
        assertNull(shadowOf(activity).nextStartedActivity)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1))
        report.performClick()
        // At 500 ms, now - last is no longer below the interval, so the tap is accepted.
        assertEquals("complaint", shadowOf(activity).nextStartedActivity.getStringExtra("QUESTION_TYPE"))
    }

    @Test
    fun submittedScreenShowsTheTextsOfItsQuestionType() {
        val complaint = start(FeedBackSubmitSuccessActivity::class.java, mapOf("QUESTION_TYPE" to "complaint"))
        assertEquals("Complaint submitted", complaint.text(R.id.tv_submit_success_title))
        // The complaint description is compared with its string resource.
        assertEquals(complaint.getString(R.string.fin_applet_fdbk_report_complaint_successful_detail), complaint.text(R.id.tv_submit_success_desc))

        val other = start(FeedBackSubmitSuccessActivity::class.java)
        // With no QUESTION_TYPE extra, the screen shows the general feedback texts.
        assertEquals("Feedback submitted", other.text(R.id.tv_submit_success_title))
        assertEquals("Thank you for your feedback.", other.text(R.id.tv_submit_success_desc))
    }

    @Test
    fun combineHintScreenShowsItsTitle() {
        val activity = start(FeedBackCombineHintActivity::class.java)
        assertEquals("Combined reports", activity.text(R.id.navigationBar))
    }
}
