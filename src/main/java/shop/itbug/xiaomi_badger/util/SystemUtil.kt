/*
 * Gives the device brand as Build.BRAND reports it.
 */
package shop.itbug.xiaomi_badger.util

import android.os.Build

object SystemUtil {
    fun getDeviceBrand(): String? = Build.BRAND
}
