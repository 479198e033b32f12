/*
 * Exercises Permissions.request and PermissionsActivity under Robolectric. Held permissions run
 * the action at once; otherwise the explain screen starts, and its dialog buttons lead to a system
 * request or to onDenied. The flags ran and denied record which callback fired. The last test
 * shows that a denial answered quickly opens the app's settings page, while one answered after a
 * wait calls onDenied.
 */
package com.bravotra.nicepic.ui.activity

import android.Manifest.permission.CAMERA
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.content.DialogInterface.BUTTON_NEGATIVE
import android.content.DialogInterface.BUTTON_POSITIVE
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.os.Looper
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class PermissionsTest {
    private val app = shadowOf(RuntimeEnvironment.getApplication())
    private val perms = arrayOf(WRITE_EXTERNAL_STORAGE, CAMERA)
    private var ran = false
    private var denied = false

    /**
     * The application is the context, so any screen it opens is recorded in the application
     * shadow's queue of started activities.
     */
    private fun request() = Permissions.request(RuntimeEnvironment.getApplication(), { ran = true }, { denied = true }, *perms)

    /** Requests without the permissions, opens the screen that starts and taps a button of its dialog. */
    private fun tap(button: Int): PermissionsActivity {
        request()
        assertEquals(PermissionsActivity::class.java.name, app.nextStartedActivity.component!!.className)
        // The screen is built without the started intent; its dialog shows during setup, and the
        // latest dialog is taken to be that one.
        val screen = Robolectric.buildActivity(PermissionsActivity::class.java).setup().get()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Clears the queue so later checks see only intents started after the tap.
        app.clearNextStartedActivities()
        return screen
    }

    private fun answer(screen: PermissionsActivity, result: Int) =
        screen.onRequestPermissionsResult(100, perms, intArrayOf(result, result))

    @Test
    fun heldPermissionsRunTheActionAtOnce() {
        app.grantPermissions(*perms)
        request()
        assertTrue(ran)
        assertNull(app.nextStartedActivity)
    }

    @Test
    fun applyAsksTheSystemAndAGrantRunsTheAction() {
        val screen = tap(BUTTON_POSITIVE)
        assertEquals(perms.toList(), shadowOf(screen).lastRequestedPermission.requestedPermissions.toList())
        assertFalse(ran)
        // Granted first so the shadow reports the permissions as held when the result arrives.
        app.grantPermissions(*perms)
        answer(screen, PERMISSION_GRANTED)
        assertTrue(ran && screen.isFinishing)
    }

    @Test
    fun refuseRunsOnDenied() {
        val screen = tap(BUTTON_NEGATIVE)
        assertTrue(denied && screen.isFinishing)
        assertFalse(ran)
    }

    @Test
    fun aQuickPermanentDenialOpensTheSettingsAndASlowOneRunsOnDenied() {
        val quick = tap(BUTTON_POSITIVE)
        answer(quick, PERMISSION_DENIED)
        val settings = app.nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        assertEquals("package:com.bravotra.nicepic", settings.dataString)
        assertTrue(quick.isFinishing)
        assertFalse(denied)

        val slow = tap(BUTTON_POSITIVE)
        Thread.sleep(600) // the code reads the wall clock, which idling does not move
        answer(slow, PERMISSION_DENIED)
        assertTrue(denied && slow.isFinishing)
        assertNull(app.nextStartedActivity)
        assertFalse(ran)
    }
}
