/*
 * Sets the app icon's badge count in two ways: a launcher broadcast that names the package, its
 * launch activity and the count, or a started NotifService that posts a notification carrying the
 * count.
 */
package shop.itbug.xiaomi_badger.util

import android.content.Context
import android.content.Intent
import shop.itbug.xiaomi_badger.service.NotifService

object BadgerUtils {
    /** vivo's launcher reads the count from this broadcast. */
    fun setVivoBadge(context: Context, badgeCount: Int) {
        // The launch activity's class, taken from the package's launch intent; null when there is
        // none.
        val launchActivity = context.packageManager.getLaunchIntentForPackage(context.packageName)?.component?.className
        val intent = Intent("launcher.action.CHANGE_APPLICATION_NOTIFICATION_NUM")
        intent.putExtra("packageName", context.packageName)
        intent.putExtra("className", launchActivity)
        intent.putExtra("notificationNum", badgeCount)
        context.sendBroadcast(intent)
    }

    /** The badge through a notification, which NotifService builds and posts. */
    fun setNotificationBadge(context: Context, badgeCount: Int, content: String, title: String) {
        val intent = Intent(context, NotifService::class.java)
        intent.putExtra("badgeCount", badgeCount)
        intent.putExtra("title", title)
        intent.putExtra("content", content)
        // The title and content become the notification's texts, as BadgerTest checks.
        context.startService(intent)
    }
}
