/*
 * Launches the app under Robolectric from its manifest launcher intent and checks that a first
 * launch shows the agreement dialog and that Back leaves it open. It then saves a screenshot of
 * the dialog window.
 */
package com.bravotra.nicepic

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.KeyEvent
import com.bravotra.nicepic.ui.dialog.AgreementsDialog
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** The README's start: the launcher activity from the manifest, as a first launch shows it. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartTest {
    @Test
    fun launcherShowsTheAgreementOnAFirstLaunch() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is MyApplication)
        // The launch intent is resolved from the manifest, so the test follows whichever activity
        // is declared as launcher.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(launch.component!!.className) as Class<Activity>
        // setup() drives create, start and resume, which shows the dialog fragment tagged
        // agreementDialog.
        val splash = Robolectric.buildActivity(cls, launch).setup().get() as androidx.fragment.app.FragmentActivity
        val dialog = (splash.supportFragmentManager.findFragmentByTag("agreementDialog") as AgreementsDialog).dialog!!
        assertTrue(dialog.isShowing)
        // not cancelable: Back is consumed and the dialog stays
        dialog.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        dialog.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        assertTrue(dialog.isShowing)

        val decor = dialog.window!!.decorView
        // NATIVE graphics mode makes draw produce real pixels, so the PNG shows the dialog as laid
        // out.
        val shot = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(shot))
        // The relative path resolves against the working directory; the target folder must exist
        // or outputStream throws.
        File("target/start.png").outputStream().use { shot.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("started ${cls.simpleName}; agreement dialog shown; screenshot: target/start.png")
    }
}
