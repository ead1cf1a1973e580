// Stand-in for Flutter's Android embedding (not the real one).
package io.flutter.embedding.engine.plugins.activity

import android.app.Activity

/**
 * Activity only; no result or permission listeners.
 */
class ActivityPluginBinding(val activity: Activity)

interface ActivityAware {
    fun onAttachedToActivity(binding: ActivityPluginBinding)
    fun onDetachedFromActivityForConfigChanges()
    fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding)
    fun onDetachedFromActivity()
}
