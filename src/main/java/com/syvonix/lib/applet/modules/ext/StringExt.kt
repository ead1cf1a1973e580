/*
 * Turns a null string into an empty one; other strings pass through.
 */
package com.syvonix.lib.applet.modules.ext

object StringExt {
    fun toSafeString(value: String?): String = value ?: ""
}
