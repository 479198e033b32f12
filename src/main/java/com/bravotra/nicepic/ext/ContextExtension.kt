/*
 * Context helpers that start activities, open this app's settings details page and show short
 * toasts.
 */
package com.bravotra.nicepic.ext

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.core.os.bundleOf

fun <T> Context.go(clazz: Class<T>, vararg pairs: Pair<String, Any?>){
    val intent = Intent()
    // Starting an activity from a non-Activity context needs a new task, so the flag is added only
    // in that case.
    if (this !is Activity) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    intent.setClass(this, clazz)
    // All pairs travel packed into one Bundle under the extra key "bundle", so the target activity
    // must read them from there.
    intent.putExtra("bundle", bundleOf(*pairs))
    startActivity(intent)
}

fun Context.toAppSettings(){
    val localIntent = Intent()
    localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    localIntent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
    localIntent.data = Uri.fromParts("package", packageName, null)
    startActivity(localIntent)
}

fun Context.toast(msg: String) {
    Toast.makeText(this,msg,Toast.LENGTH_SHORT).show()
}

fun Context.toast(@StringRes msgRes: Int) {
    toast(getString(msgRes))
}
