// Stand-in for Flutter's Android embedding (not the real one): makes an engine, registers the app's
// plug-ins and attaches the ActivityAware ones to this activity. Nothing is rendered.
package io.flutter.embedding.android

import android.app.Activity
import android.os.Bundle
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugins.GeneratedPluginRegistrant

open class FlutterActivity : Activity() {
    var flutterEngine: FlutterEngine? = null
        private set

    /**
     * Plug-ins are never detached and the engine never destroyed here; Flutter's activity does
     * both when destroyed.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val engine = FlutterEngine(this)
        flutterEngine = engine
        configureFlutterEngine(engine)
        engine.plugins.all.filterIsInstance<ActivityAware>()
            .forEach { it.onAttachedToActivity(ActivityPluginBinding(this)) }
    }

    open fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        GeneratedPluginRegistrant.registerWith(flutterEngine)
    }
}
