// Stand-in for Flutter's Android embedding (not the real one): an engine without Dart or rendering that
// holds the messenger and the plug-ins added to it.
package io.flutter.embedding.engine

import android.content.Context
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.BinaryMessenger

class FlutterEngine(context: Context) {
    class DartExecutor(val binaryMessenger: BinaryMessenger)

    inner class Plugins {
        val all = mutableListOf<FlutterPlugin>()

        /**
         * Engine attach only; unlike Flutter, a plug-in added after onCreate never reaches the
         * current activity.
         */
        fun add(plugin: FlutterPlugin) {
            all.add(plugin)
            plugin.onAttachedToEngine(FlutterPlugin.FlutterPluginBinding(appContext, dartExecutor.binaryMessenger))
        }
    }

    private val appContext: Context = context.applicationContext
    val dartExecutor = DartExecutor(BinaryMessenger())
    val plugins = Plugins()
}
