/*
 * Asks for the permissions held in the companion fields. A dialog explains the request,
 * EasyPermissions shows the system prompt, and the results go to the stored action or to the
 * denial callback. The fields form one shared pending request, so a new request overwrites an
 * unfinished one, and finish() clears them.
 */
package com.bravotra.nicepic.ui.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.bravotra.nicepic.R
import pub.devrel.easypermissions.EasyPermissions

open class PermissionsActivity : AppCompatActivity (),EasyPermissions.PermissionCallbacks {
    companion object {
        var sAction: (() -> Unit)? = null
        var sOnDenied: (() -> Unit)? = null
        var sCurPermissions: Array<out String>? = null
    }

    private fun askPermissionsFor(onDenied: (() -> Unit)? = null, vararg perms: String) {
        AlertDialog.Builder(this, R.style.DialogTheme)
                .setTitle(getString(R.string.permission_application))
                .setMessage(getString(R.string.permission_msg))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.permission_apply_for)) { _, _ ->
                    requestTime = System.currentTimeMillis()
                    // requestTime, set just above, lets onPermissionsDenied judge how quickly the
                    // denial came back.
                    requestPermissions(100, *perms)
                }
                .setNegativeButton(getString(R.string.permission_refuse)) { _, _ ->
                    onDenied?.invoke()
                    finish()
                }
                .create()
                .show()
    }


    private fun requestPermissions( requestCode: Int = 100,  vararg perms: String) {
        EasyPermissions.requestPermissions(this, "需要以下权限!!!!!!!!!!!!!", requestCode, *perms)
    }

    /**
     * Always false, so rationale checks made through this activity never ask for a rationale to be
     * shown.
     */
    override fun shouldShowRequestPermissionRationale(permission: String): Boolean {
        return false
    }

    override fun finish() {
        sAction = null
        sOnDenied = null
        sCurPermissions = null
        super.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both the permissions and the action must be set. A launch without them, such as after
        // finish() has cleared them, closes at once.
        if (sCurPermissions != null && sAction != null) {
            askPermissionsFor(sOnDenied, *sCurPermissions!!)
        } else {
            finish()
        }
    }

    private var requestTime = 0L

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // Denied right after the request: open the app settings if the denial is permanent
        if(System.currentTimeMillis() - requestTime < 500L) {
            // For example, a denial 200 ms after tapping apply opens the settings page when a
            // permission counts as permanently denied, while a denial 3 s later runs sOnDenied
            // instead.
            if(EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                Intent().apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    action = android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                    data = Uri.fromParts("package", packageName, null)
                    startActivity(this)
                }
            }
        } else {
            sOnDenied?.invoke()
        }
        finish()
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        sAction?.apply {
            // EasyPermissions passes only the granted subset, so the action runs only once every
            // stored permission is held. Otherwise the activity stays open until the denial
            // callback finishes it.
            if (sCurPermissions != null && EasyPermissions.hasPermissions(this@PermissionsActivity, *sCurPermissions!!)) {
                invoke()
                finish()
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the results so EasyPermissions can split them into the granted and denied
        // callbacks above.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }
}
