/*
 * Adds the badge plug-in to the engine's plug-in registry, so its method channel answers calls.
 */
package io.flutter.plugins;

import io.flutter.embedding.engine.FlutterEngine;

/**
 * Registers the app's plug-ins with the engine.
 */
public final class GeneratedPluginRegistrant {
  public static void registerWith(FlutterEngine flutterEngine) {
    flutterEngine.getPlugins().add(new shop.itbug.xiaomi_badger.XiaomiBadgerPlugin());
  }
}
