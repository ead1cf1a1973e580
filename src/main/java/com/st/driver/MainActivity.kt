/*
 * Registers the com.st.driver/app method channel on the Flutter engine and forwards every call on
 * it, together with this activity, to AppChannel.
 */
package com.st.driver

import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodChannel

class MainActivity: FlutterActivity() {
    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        super.configureFlutterEngine(flutterEngine)
        // 在Flutter引擎完全初始化后设置MethodChannel
        setupMethodChannel(flutterEngine)
    }

    private fun setupMethodChannel(flutterEngine: FlutterEngine) {
        // 创建MethodChannel并设置处理器
        val channel = MethodChannel(
            flutterEngine.dartExecutor.binaryMessenger,
            "com.st.driver/app"
        )

        // The handler runs for each incoming call, and AppChannel decides the reply.
        channel.setMethodCallHandler { call, result ->
            AppChannel.onAppMethodCall(this, call, result)
        }
    }
}
