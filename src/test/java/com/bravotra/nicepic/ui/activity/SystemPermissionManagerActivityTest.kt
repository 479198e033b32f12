/*
 * Checks that the permission manager lists one row per permission with its grant state, refreshes
 * those states on resume, and that a row's explain dialog leads to the app's settings page.
 */
package com.bravotra.nicepic.ui.activity

import android.Manifest.permission.CAMERA
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.os.Looper
import android.provider.Settings
import android.widget.TextView
import com.bravotra.nicepic.R
import com.bravotra.nicepic.ui.dialog.PermissionExplainDialog
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SystemPermissionManagerActivityTest {
    @Test
    fun rowsShowTheGrantStateAndLeadToTheAppSettings() {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        app.grantPermissions(CAMERA)
        val screen = Robolectric.buildActivity(SystemPermissionManagerActivity::class.java).setup()
        val list = screen.get().binding.llPermissions
        // Each row reads as its name and state joined by a space, in list order: camera first,
        // then storage.
        fun rows() = (0 until list.childCount).map { i ->
            listOf(R.id.tvName, R.id.tvState).joinToString(" ") { list.getChildAt(i).findViewById<TextView>(it)!!.text }
        }
        assertEquals(listOf("相机权限 已开启", "存储权限 未开启"), rows())
        app.denyPermissions(CAMERA)
        app.grantPermissions(WRITE_EXTERNAL_STORAGE)
        // The grants change without recreating the screen, so the new states must come from the
        // refresh on resume.
        screen.pause().resume()
        assertEquals(listOf("相机权限 未开启", "存储权限 已开启"), rows())

        // Index 1 is the storage row, so its dialog must show the storage explanation.
        list.getChildAt(1).performClick()
        // The dialog fragment is committed asynchronously; idling the looper adds it before the
        // lookup.
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = screen.get().supportFragmentManager.fragments.single() as PermissionExplainDialog
        assertEquals(screen.get().getString(R.string.permission_storage_explain), dialog.binding.tvContent.text.toString())
        dialog.binding.btnSetting.performClick()
        val settings = app.nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        assertEquals("package:com.bravotra.nicepic", settings.dataString)
    }
}
