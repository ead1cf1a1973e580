package shop.itbug.xiaomi_badger

import android.app.Activity
import android.content.Context
import android.util.Log
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import me.leolin.shortcutbadger.ShortcutBadger
import shop.itbug.xiaomi_badger.util.BadgerUtils
import shop.itbug.xiaomi_badger.util.OppoBadgeUtil
import shop.itbug.xiaomi_badger.util.SystemUtil

/** XiaomiBadgerPlugin */
class XiaomiBadgerPlugin: FlutterPlugin, MethodCallHandler ,ActivityAware{

  // The MethodChannel that will the communication between Flutter and native Android
  //
  // This local reference serves to register the plugin with the Flutter Engine and unregister it
  // when the Flutter Engine is detached from the Activity
  private lateinit var channel : MethodChannel
  private lateinit var context: Context
  private lateinit var activity: Activity
  companion object{
    const val tag = "XiaomiBadgerPlugin"
  }
  override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
    channel = MethodChannel(flutterPluginBinding.binaryMessenger, "xiaomi_badger")
    channel.setMethodCallHandler(this)
    // The application context is kept so calls that need no activity keep working whatever
    // activity is shown.
    context = flutterPluginBinding.applicationContext

  }

  override fun onMethodCall(call: MethodCall, result: Result) {
    when (call.method) {
      "remove" -> {
        ShortcutBadger.removeCount(context)
        result.success(null)
      }

      "push" -> {
        // Arguments must be a map holding an Int "badgeCount" and String "title" and "content"; a
        // missing key or another type throws a cast exception here.
        val args = call.arguments as Map<*, *>
        val badgeCount = args["badgeCount"] as Int
        val title = args["title"] as String
        val content = args["content"] as String
        // NotifService builds and posts the badge notification; BadgerUtils hands it the extras
        // under the keys it reads back.
        Log.d(tag, "badgeCount:$badgeCount, title: $title, content: $content")
        BadgerUtils.setNotificationBadge(context, badgeCount, content, title)
        result.success(null)
      }

      "brand" -> {
        val brand = SystemUtil.getDeviceBrand()
        // A null brand is sent back as the string "null", so the Dart side always receives a
        // String.
        result.success(brand ?: "null")
      }

      "vivo-push" -> {
        val badgeCount = (call.arguments as Map<*, *>)["badgeCount"] as Int
        BadgerUtils.setVivoBadge(context, badgeCount)
        result.success(null)
      }

      "oppo-push" -> {
        val args = call.arguments as Map<*, *>
        val badgeCount = args["badgeCount"] as Int
        val title = args["title"] as String
        val content = args["content"] as String
        // The application context serves here too, so this works without an attached activity.
        // The notification badge is set first, then the OPPO provider and broadcast.
        BadgerUtils.setNotificationBadge(context, badgeCount, content, title)
        OppoBadgeUtil.executeBadge(context, badgeCount)
        result.success(null)
      }

      else -> {
        // Any method name not listed above is reported as not implemented.
        result.notImplemented()
      }
    }
  }

  override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    channel.setMethodCallHandler(null)
  }

  override fun onAttachedToActivity(binding: ActivityPluginBinding) {
    activity = binding.activity
  }

  override fun onDetachedFromActivity() {

  }

  override fun onDetachedFromActivityForConfigChanges() {

  }

  override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {

  }
}
