/*
 * Robolectric tests of the badge plug-in's method channel, reached through MainActivity's Flutter
 * engine with the call helper from RecordingResult. push must start NotifService, and handling its
 * intent must leave one badge notification. remove must broadcast a zero count to the resolved
 * home launcher. The launcher-broadcast method must send the package, launch activity and count.
 * The provider method must call a test ContentProvider and then broadcast; it must skip a repeated
 * count and still broadcast when the provider refuses. Any other method answers notImplemented.
 */
package shop.itbug.xiaomi_badger

import android.app.Application
import android.app.NotificationManager
import android.content.ComponentName
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Bundle
import com.st.driver.MainActivity
import com.st.driver.call
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers.ClassParameter.from
import org.robolectric.util.ReflectionHelpers.callInstanceMethod
import shop.itbug.xiaomi_badger.service.NotifService

@RunWith(RobolectricTestRunner::class)
class BadgerTest {
    /**
     * JUnit makes a new test instance per test, so each test gets its own activity and engine.
     */
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private val app: Application = activity.application
    private val messenger = activity.flutterEngine!!.dartExecutor.binaryMessenger

    private fun badger(method: String, arguments: Any? = null) = messenger.call("xiaomi_badger", method, arguments)

    /**
     * The arguments of a push; the title and content carry the count, so each notification can be
     * told apart.
     */
    private fun push(count: Int) = mapOf("badgeCount" to count, "title" to "T$count", "content" to "C$count")

    /**
     * The broadcasts the shadow application recorded, filtered by action.
     */
    private fun broadcasts(action: String) = shadowOf(app).broadcastIntents.filter { it.action == action }

    /**
     * Makes the package manager list a receiver for the action; each test that expects a broadcast
     * registers one first.
     */
    private fun registerReceiver(action: String) {
        val receiver = ComponentName(app, "test.BadgeReceiver")
        shadowOf(app.packageManager).addReceiverIfNotPresent(receiver)
        shadowOf(app.packageManager).addIntentFilterForReceiver(receiver, IntentFilter(action))
    }

    @Test
    fun pushPostsOneBadgeNotificationOnChannelBadge() {
        assertEquals(listOf(null), badger("push", push(3)).answers)
        // nextStartedService returns the intent the plug-in started.
        val first = shadowOf(app).nextStartedService
        assertEquals(NotifService::class.java.name, first.component!!.className)
        val service = Robolectric.buildService(NotifService::class.java).create().get()
        // onHandleIntent is protected, so reflection calls it to run the service's work on this
        // thread.
        val handle = { intent: Intent -> callInstanceMethod<Unit>(service, "onHandleIntent", from(Intent::class.java, intent)) }
        handle(first)
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        // The first badge notification is posted under id 1.
        val posted = notifications.getNotification(1)
        assertEquals(3, posted.number)
        assertEquals("badge", posted.channelId)
        assertEquals("T3", shadowOf(posted).contentTitle)
        assertEquals("C3", shadowOf(posted).contentText)

        badger("push", push(5))
        handle(shadowOf(app).nextStartedService)
        // After the second push only one notification is left, now under id 2 with count 5, so the
        // earlier one is gone.
        assertEquals(listOf(5), notifications.allNotifications.map { it.number })
        assertEquals(5, notifications.getNotification(2).number)
    }

    @Test
    fun removeReachesTheLauncher() {
        val home = ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "com.anddoes.launcher"; name = "com.anddoes.launcher.Launcher" }
        }
        // Resolves the HOME intent to a chosen launcher package; remove must send that launcher's
        // counter broadcast.
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), home)
        registerReceiver("com.anddoes.launcher.COUNTER_CHANGED")
        assertEquals(listOf(null), badger("remove").answers)
        // remove sends a count of 0.
        assertEquals(0, broadcasts("com.anddoes.launcher.COUNTER_CHANGED").single().getIntExtra("count", -1))
    }

    @Test
    fun vivoPushSendsTheLauncherBroadcast() {
        assertEquals(listOf(null), badger("vivo-push", mapOf("badgeCount" to 4)).answers)
        val sent = broadcasts("launcher.action.CHANGE_APPLICATION_NOTIFICATION_NUM").single()
        assertEquals("com.st.driver", sent.getStringExtra("packageName"))
        // className is the launch activity from the package's launch intent, here MainActivity.
        assertEquals(MainActivity::class.java.name, sent.getStringExtra("className"))
        assertEquals(4, sent.getIntExtra("notificationNum", 0))
    }

    @Test
    fun oppoPushCallsTheProviderThenBroadcastsOncePerCountEvenWithoutTheProvider() {
        registerReceiver("com.oppo.unsettledevent")
        // Registers the test provider under the authority com.android.badge.
        Robolectric.setupContentProvider(BadgeProvider::class.java, "com.android.badge")
        // counts lives in a companion object and outlasts a single test, so it is emptied first.
        BadgeProvider.counts.clear()

        assertEquals(listOf(null), badger("oppo-push", push(0)).answers)
        val started = shadowOf(app).nextStartedService
        assertEquals("T0", started.getStringExtra("title"))
        assertEquals("C0", started.getStringExtra("content"))
        assertEquals(listOf(0), BadgeProvider.counts)
        // A count of 0 is broadcast as -1.
        assertEquals(-1, broadcasts("com.oppo.unsettledevent").single().getIntExtra("number", 0))

        // The same count again makes no new provider call and no new broadcast.
        badger("oppo-push", push(0))
        assertEquals(1, BadgeProvider.counts.size)
        assertEquals(1, broadcasts("com.oppo.unsettledevent").size)

        // A refusing provider throws SecurityException, yet the call still answers success and
        // broadcasts 9.
        BadgeProvider.refuse = true
        assertEquals(listOf(null), badger("oppo-push", push(9)).answers)
        assertEquals(9, broadcasts("com.oppo.unsettledevent").last().getIntExtra("number", 0))
        // refuse is shared across tests too, so it is turned off again.
        BadgeProvider.refuse = false
    }

    @Test
    fun answersNotImplementedToOtherMethods() {
        assertEquals(listOf("notImplemented"), badger("clear").answers)
    }

    /** The launcher's badge provider; it refuses the call when [refuse] is set, as a device without it does. */
    class BadgeProvider : ContentProvider() {
        companion object {
            /**
             * The counts the provider received, in call order.
             */
            val counts = mutableListOf<Int>()
            var refuse = false
        }

        override fun call(method: String, arg: String?, extras: Bundle?): Bundle? {
            if (refuse) throw SecurityException("no badge provider")
            // Records app_badge_count from setAppBadgeCount calls and ignores every other method.
            if (method == "setAppBadgeCount") counts.add(extras!!.getInt("app_badge_count"))
            return null
        }

        /**
         * The remaining overrides are stubs that ContentProvider requires.
         */
        override fun onCreate() = true
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) = null
        override fun getType(uri: Uri) = null
        override fun insert(uri: Uri, values: ContentValues?) = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, s: String?, a: Array<String>?) = 0
    }
}
