/*
 * Reads the applet id from an intent's appId extra, or null.
 */
package com.syvonix.lib.applet.main

import android.content.Intent

fun Intent.getAppId(): String? = getStringExtra("appId")
