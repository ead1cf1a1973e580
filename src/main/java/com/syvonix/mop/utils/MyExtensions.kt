/*
 * Turns an applet file path into an absolute path through the FinAppClient applet API.
 */
package com.syvonix.mop.utils

import android.content.Context
import com.syvonix.lib.applet.client.FinAppClient
import com.syvonix.mop.interfaces.ICallback

object MyExtensions {

    fun getFinFileAbsolutePath(
            activity: Context,
            args: Map<String, Any>,
            result: ICallback<String>
    ) {
        // Both arguments must be present Strings; otherwise the cast throws and result is never
        // called.
        val appId = args["appId"] as String
        val finFilePath = args["finFilePath"] as String
        result.onSuccess(
                FinAppClient.getAppletApiManager().getFinFileAbsolutePath(activity, appId, finFilePath))
    }

}
