/*
 * A MethodChannel.Result that records every answer in order, plus a messenger helper that sends
 * one call and returns its recorder.
 */
package com.st.driver

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/** The Dart side's view of a call: every answer, errors as "error CODE". */
class RecordingResult : MethodChannel.Result {
    /**
     * Successes are stored as given, errors as "error CODE" and unknown methods as
     * "notImplemented".
     */
    val answers = mutableListOf<Any?>()

    override fun success(result: Any?) {
        answers.add(result)
    }

    override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
        answers.add("error $errorCode")
    }

    override fun notImplemented() {
        answers.add("notImplemented")
    }
}

/**
 * arguments defaults to null for calls without any; the recorder is returned so its answers can be
 * read.
 */
fun BinaryMessenger.call(channel: String, method: String, arguments: Any? = null) =
    RecordingResult().also { send(channel, MethodCall(method, arguments), it) }
