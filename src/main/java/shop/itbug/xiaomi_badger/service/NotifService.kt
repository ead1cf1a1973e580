/*
 * Posts one badge-carrying notification per queued intent. Each intent's badgeCount, title and
 * content become a notification on the "badge" channel. ShortcutBadger gets that notification to
 * apply the launcher count, and then it is shown. onCreate must run first so the notification
 * manager is set, and each new notification replaces the one this instance posted last.
 */
package shop.itbug.xiaomi_badger.service

import android.app.IntentService
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.core.R
import me.leolin.shortcutbadger.ShortcutBadger

class NotifService : IntentService("BadgeIntentService") {
    companion object {
        /** The unique Notification Channel Id. */
        private const val NOTIFICATION_CHANNEL = "badge"
    }

    private lateinit var mNotificationManager: NotificationManager // 通知接口
    /**
     * Id of the notification this instance posted last. It is 0 before any post, so the first
     * cancel finds nothing and the first notification gets id 1.
     */
    private var notificationId = 0;

    override fun onCreate() {
        super.onCreate()
        mNotificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }

    /**
     * A null intent does nothing. A missing badgeCount extra reads as 0, and a missing title or
     * content gives null text.
     */
    override fun onHandleIntent(intent: Intent?) {
        if (intent != null) {
            val badgeCount = intent.getIntExtra("badgeCount", 0)
            val title = intent.getStringExtra("title");
            val content = intent.getStringExtra("content");
            // Cancelling the old id before incrementing leaves at most one of these notifications
            // from this instance; e.g. with 2 shown, 2 is cancelled and the new one posts as 3.
            mNotificationManager.cancel(notificationId)
            notificationId += 1
            // The id string passed here as the channel is replaced by setChannelId below.
            val builder = Notification.Builder(applicationContext, notificationId.toString())
                .setContentTitle(title)
                .setContentText(content)
                .setNumber(badgeCount) // 显示的角标数字
                .setSmallIcon(R.drawable.notification_bg)
            // The channel is created on every intent, before the notification is built and posted.
            setupNotificationChannel()
            builder.setChannelId(NOTIFICATION_CHANNEL)
            val notification = builder.build()
            Log.d("TAG", badgeCount.toString())
            ShortcutBadger.applyNotification(
                applicationContext,
                notification,
                badgeCount
            ) // 设置自带通知
            mNotificationManager.notify(notificationId, notification)
        }
    }

    private fun setupNotificationChannel() {
        val channel =
            NotificationChannel(
                NOTIFICATION_CHANNEL,
                NOTIFICATION_CHANNEL,
                NotificationManager.IMPORTANCE_DEFAULT
            )
        mNotificationManager.createNotificationChannel(channel)
    }
}
