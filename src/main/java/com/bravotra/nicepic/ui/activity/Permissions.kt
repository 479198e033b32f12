/*
 * Runs the action at once when every requested permission is held. Otherwise it stores the
 * callbacks and permissions in PermissionsActivity's companion fields and launches that activity
 * to ask.
 */
package com.bravotra.nicepic.ui.activity

import android.content.Context
import android.content.Intent
import pub.devrel.easypermissions.EasyPermissions

object Permissions {
    fun request(context: Context, action: (() -> Unit)? = null,onDenied: (() -> Unit)? = null,
                vararg permissions: String) {
        if (EasyPermissions.hasPermissions(context, *permissions)) {
            action?.invoke()
        } else {
            PermissionsActivity.sAction = action
            PermissionsActivity.sOnDenied = onDenied
            // The permissions are copied into a new array, so the stored value does not depend on
            // the caller's vararg array.
            PermissionsActivity.sCurPermissions = permissions.toList().toTypedArray()
            context.startActivity(Intent(context, PermissionsActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}
