/*
 * Produces a device identifier by reading ANDROID_ID through ContextProvider's shared context,
 * optionally hashing it with MD5 into a 32-character hex string. ContextProvider.init must run
 * first, because getAndroidID reads its lateinit context.
 */
package com.bravotra.nicepic.utils

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import android.util.Log

import java.math.BigInteger
import java.security.MessageDigest

object AppUtil {

    /**
     * BigInteger.toString(16) drops leading zeros, so this prepends "0" until there are 32
     * characters; for example, a 30-character digest gets two zeros added.
     */
    fun fillMD5(md5: String): String {
        return if (md5.length == 32) md5 else fillMD5("0$md5")
    }

    /**
     * get android id
     */
    fun getAndroidID(useMd5: Boolean): String? {
        // Throws UninitializedPropertyAccessException if ContextProvider.init has not run yet.
        val id = getAndroidId(ContextProvider.context)
        // The hash is computed even when useMd5 is false and the raw id is returned.
        val md5Id = getMD5(id)
        val androidId: String? = if (useMd5) md5Id else id
        Log.i("nicepic", "AndroidID: $androidId")
        return androidId
    }

    @SuppressLint("HardwareIds")
    fun getAndroidId(context: Context): String {
        return Settings.Secure.getString(context.applicationContext.contentResolver, Settings.Secure.ANDROID_ID)
    }


    fun getMD5(str: String): String? {
        return try {
            val instance = MessageDigest.getInstance("MD5")
            instance.update(str.toByteArray())
            val digest = instance.digest()
            // Signum 1 reads the digest as a positive number, so the hex text has no minus sign.
            val bigInteger = BigInteger(1, digest)
            fillMD5(bigInteger.toString(16))
        } catch (e: Exception) {
            throw RuntimeException("MD5加密错误:" + e.message, e)
        }
    }
}
