/*
 * Wraps Toast creation with a choice of short or long duration and an optional gravity with no
 * offset.
 */
package com.bravotra.nicepic.utils

import android.content.Context
import android.widget.Toast

object ToastUtil {
    /**
     * gravity 0 keeps the system's default position.
     */
    fun showToast(context: Context, msg: String, isLong: Boolean, gravity: Int) {
        val toast = Toast.makeText(context, msg, if (isLong) Toast.LENGTH_LONG else Toast.LENGTH_SHORT)
        if (gravity != 0) {
            toast.setGravity(gravity, 0, 0)
        }
        toast.show()
    }
}
