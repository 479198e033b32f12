/*
 * Holds one process-wide Context, along with the screen size read once in init. init must run
 * before getString, toast or any read of context; otherwise lateinit throws. The width and height
 * stay 0 until then.
 */
package com.bravotra.nicepic.utils

import android.annotation.SuppressLint
import android.content.Context
import android.widget.Toast

@SuppressLint("StaticFieldLeak")
object ContextProvider {
    lateinit var context: Context
    var screenWidth: Int = 0
    var screenHeight: Int = 0
    fun getString(id: Int) = context.getString(id)
    fun init(context: Context) {
        this.context = context
        // The sizes are pixel values from this context's display metrics, taken only when init is
        // called.
        context.resources.displayMetrics.apply {
            screenWidth = widthPixels
            screenHeight = heightPixels
        }
    }
    fun toast(err:String) {
        Toast.makeText(context, err, Toast.LENGTH_SHORT).show()
    }
    fun toast(idString:Int) {
        Toast.makeText(context, context.getString(idString), Toast.LENGTH_SHORT).show()
    }
}
