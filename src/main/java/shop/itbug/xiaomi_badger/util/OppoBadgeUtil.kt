/*
 * Pushes a launcher badge count to OPPO launchers by two routes: a content provider call and an
 * explicit broadcast. executeBadge is the entry point. It skips a count equal to the last one
 * sent, tries the provider, and logs a provider failure instead of stopping. It then sends the
 * broadcast and records the count. The last count lives in the companion, so every caller in the
 * process shares it.
 */
package shop.itbug.xiaomi_badger.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import me.leolin.shortcutbadger.ShortcutBadgeException
import me.leolin.shortcutbadger.util.BroadcastHelper

class OppoBadgeUtil {
    companion object {
        private const val PROVIDER_CONTENT_URI: String = "content://com.android.badge/badge" //sendType2 使用的provider uri
        private const val INTENT_ACTION: String = "com.oppo.unsettledevent" //sendType1 使用的广播
        private const val INTENT_EXTRA_PACKAGENAME: String = "pakeageName"
        private const val INTENT_EXTRA_BADGE_COUNT: String = "number"
        private const val INTENT_EXTRA_BADGE_UPGRADENUMBER: String = "upgradeNumber"
        private const val INTENT_EXTRA_BADGEUPGRADE_COUNT: String = "app_badge_count"
        /**
         * Starts at -1, so the first call with a count of 0 or more always goes through, while a
         * first call with -1 is skipped.
         */
        private var mCurrentTotalCount: Int = -1

        fun executeBadge(context: Context, badgeCount: Int) {
            //防止重复发广播
            if (mCurrentTotalCount == badgeCount) {
                return
            }
            // A device without the provider still gets the broadcast. The count is kept only once
            // sent, so a retry after a failed broadcast sends again.
            try {
                sendType2(context, badgeCount)
            } catch (e: ShortcutBadgeException) {
                Log.d("王小明:", "${e.message}")
            }
            sendType1(context, badgeCount)
            mCurrentTotalCount = badgeCount
        }

        /**
         * 发送方式1，也就是通过发送广播
         */
        fun sendType1(context: Context, count: Int) {
            var badgeCount = count
            //传入0时认为是清除角标，改为-1
            if (badgeCount == 0) {
                badgeCount = -1
            }
            val intent = Intent(INTENT_ACTION)
            intent.putExtra(INTENT_EXTRA_PACKAGENAME, context.packageName)
            intent.putExtra(INTENT_EXTRA_BADGE_COUNT, badgeCount)
            intent.putExtra(INTENT_EXTRA_BADGE_UPGRADENUMBER, badgeCount)
            // Nothing here catches an exception from this call, so it reaches the caller of
            // executeBadge before the count is stored.
            BroadcastHelper.sendIntentExplicitly(context, intent)
            Log.d("王小明:", "发送小红点成功--->sendType1")
        }

        /**
         * 发送方式2: 通过provider方式
         *
         * @param context
         * @param count   设置的总数
         */
        @Throws(ShortcutBadgeException::class)
        private fun sendType2(context: Context, count: Int) {
            try {
                val extra = Bundle()
                // The provider gets the raw count; unlike sendType1, it does not turn 0 into -1.
                extra.putInt(INTENT_EXTRA_BADGEUPGRADE_COUNT, count)
                context.contentResolver.call(
                    Uri.parse(PROVIDER_CONTENT_URI),
                    "setAppBadgeCount",
                    null,
                    extra
                )
                Log.d("王小明:", "发送小红点成功--->sendType2")
            } catch (e: Throwable) {
                // Whatever the provider call throws becomes this exception, which executeBadge
                // catches and logs; the original cause is not attached.
                throw ShortcutBadgeException("sendType2 异常: Unable to execute Badge By Content Provider")
            }
        }
    }
}
