/*
 * Hashes a string's UTF-8 bytes with MD5 into 32 lowercase hex characters.
 */
package com.syvonix.lib.applet.utils

import java.security.MessageDigest

object MD5Util {
    /** The MD5 digest of [text] in lowercase hex. */
    fun getMD5(text: String): String =
        MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
}
