package com.syvonix.lib.applet.client

import android.content.Context
import java.io.File

object FinAppClient {
    /**
     * Always hands back the same single manager object.
     */
    fun getAppletApiManager(): AppletApiManager = AppletApiManager
}

object AppletApiManager {
    /** The applet's temp folder for [appId]: the folder its editor saves into (imgFileCacheDir). */
    fun getAppletTempDir(context: Context, appId: String): File =
        File(context.filesDir, "finapplet/$appId/tmp").apply { mkdirs() }

    /** finfile://NAME names the file NAME in the applet's temp folder. */
    fun getFinFileAbsolutePath(context: Context, appId: String, finFilePath: String): String =
        File(getAppletTempDir(context, appId), finFilePath.removePrefix("finfile://")).absolutePath
}
