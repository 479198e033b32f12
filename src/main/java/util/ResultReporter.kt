/*
 * Logs results at info level, cut to 200 characters; null prints as null.
 */
package util

import android.util.Log

/**
 * Logs each effect result the module hands to its caller.
 */
object ResultReporter {
    private const val TAG = "ImageEffectResult"

    fun report(result: String?) {
        Log.i(TAG, "result: ${result?.take(200)}")
    }
}
