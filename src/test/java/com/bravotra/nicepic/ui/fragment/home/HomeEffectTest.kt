/*
 * Drives the home tab's effect cards end to end against the local EffectServer. The test answers
 * the camera request with a photo; the app sends it, waits for the server's result, and opens
 * PreviewActivity with the result URL, which the test decodes to compare pixels. The photo is one
 * flat color, and the expected result has each channel subtracted from 0xFF. Other tests cover a
 * compressed upload, a recreated screen, a server error message and a failing save.
 */
package com.bravotra.nicepic.ui.fragment.home

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.provider.MediaStore
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import com.bravotra.nicepic.MainActivity
import com.bravotra.nicepic.MyApplication
import com.bravotra.nicepic.R
import com.bravotra.nicepic.testing.TestSupport
import com.bravotra.nicepic.ui.activity.PreviewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaScannerConnection
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration
import kotlin.math.abs

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HomeEffectTest {
    private val app = RuntimeEnvironment.getApplication()
    private val photo = Color.rgb(0x33, 0x66, 0x99)
    /**
     * Each channel is 0xFF minus the photo's: 0xFF − 0x33 = 0xCC, 0xFF − 0x66 = 0x99, 0xFF − 0x99
     * = 0x66.
     */
    private val inverted = Color.rgb(0xCC, 0x99, 0x66)

    @Before
    fun setUp() {
        // The base URL is set before initSdk runs; services created earlier would keep the old
        // one.
        TestSupport.startServer()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3")
        (app as MyApplication).initSdk()
        // Granted up front so the cards go straight to the camera and not to the permission
        // screen.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    /**
     * True when the red, green and blue bytes each differ by at most 3, so 0xCC against 0xCA
     * passes; alpha is not compared, which suits lossy JPEG results.
     */
    private fun near(expected: Int, actual: Int) = listOf(16, 8, 0)
        .all { abs((expected shr it and 0xFF) - (actual shr it and 0xFF)) <= 3 }

    /** Taps a card on the home tab and answers the camera with a photo of [size] px, the screen recreated meanwhile if asked. */
    private fun takePhoto(card: Int, size: Int, screen: ActivityController<MainActivity> = Robolectric.buildActivity(MainActivity::class.java).setup(), recreateFirst: Boolean = false): MainActivity {
        screen.get().findViewById<View>(card)!!.performClick()
        val camera = shadowOf(screen.get()).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.action)
        // Recreating between the camera launch and its result checks that the result still reaches
        // the new activity.
        if (recreateFirst) screen.recreate()
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).apply { eraseColor(photo) }
        // The data extra is the thumbnail a camera returns when no output URI is given; here it is
        // size by size pixels.
        shadowOf(screen.get()).callOnActivityResult(camera.requestCode, Activity.RESULT_OK, Intent().putExtra("data", bitmap))
        // A progress dialog must show at once and close when the request completes; waitUntil
        // pumps the looper until then.
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        TestSupport.waitUntil { !ShadowDialog.getLatestDialog().isShowing }
        return screen.get()
    }

    private fun previewUrl(main: MainActivity): Intent {
        val preview = shadowOf(main).nextStartedActivity
        assertEquals(PreviewActivity::class.java.name, preview.component!!.className)
        return preview
    }

    private fun pixelAt(url: String) = java.net.URL(url).openStream().use { BitmapFactory.decodeStream(it) }.getPixel(1, 1)

    @Test
    fun cartoonPhotoIsPreviewedAndSaved() {
        val intent = previewUrl(takePhoto(R.id.carView1, 64))
        assertEquals(inverted, pixelAt(intent.getBundleExtra("bundle")!!.getString("param_one")!!))

        val preview = Robolectric.buildActivity(PreviewActivity::class.java, intent).setup().get()
        val shown = preview.findViewById<ImageView>(R.id.imgResult)!!
        TestSupport.waitUntil { shown.drawable is BitmapDrawable }
        assertEquals(inverted, (shown.drawable as BitmapDrawable).bitmap.getPixel(1, 1))

        preview.findViewById<View>(R.id.btnSave)!!.performClick()
        // Saving downloads in the background, so the test waits for the success toast, whose text
        // ends with the saved path.
        TestSupport.waitUntil { ShadowToast.getTextOfLatestToast()?.startsWith("图片保存至") == true }
        val saved = ShadowToast.getTextOfLatestToast().removePrefix("图片保存至")
        assertTrue(saved.startsWith(com.bravotra.nicepic.constant.Constant.IMAGE_PATH_1))
        assertEquals(inverted, File(saved).inputStream().use { BitmapFactory.decodeStream(it) }.getPixel(1, 1))
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved))

        // The second tap comes 600 ms later and must report the image as already saved, not write
        // it again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        preview.findViewById<View>(R.id.btnSave)!!.performClick()
        assertEquals("图片已保存！", ShadowToast.getTextOfLatestToast())

        preview.findViewById<View>(R.id.imgBack)!!.performClick()
        assertTrue(preview.isFinishing)
    }

    @Test
    fun sketchPhotoGoesThroughACompressedFile() {
        val url = previewUrl(takePhoto(R.id.carView3, 64)).getBundleExtra("bundle")!!.getString("param_one")!!
        assertTrue(near(inverted, pixelAt(url)))
        // Exactly one file lies in filesDir/pics, and its name ends in .jpg, so the sketch photo
        // went through a compressed copy.
        assertTrue(File(app.filesDir, "pics").list()!!.single().endsWith(".jpg"))
    }

    @Test
    fun aRecreatedScreenKeepsThePendingEffectAndOpensThePreviewOnce() {
        val screen = Robolectric.buildActivity(MainActivity::class.java).setup()
        previewUrl(takePhoto(R.id.carView3, 64, screen, recreateFirst = true))
        screen.recreate()
        // After a second recreate, the pending result must not start the preview again;
        // nextStartedActivity may be null here.
        assertNotEquals(PreviewActivity::class.java.name, shadowOf(screen.get()).nextStartedActivity?.component?.className)
    }

    @Test
    fun aFailingRequestToastsTheServersMessage() {
        // An 8 px photo makes the server answer with an error, and the app shows that message as a
        // toast.
        val main = takePhoto(R.id.carView4, 8)
        assertEquals("图片尺寸过小", ShadowToast.getTextOfLatestToast())
        assertNotEquals(PreviewActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)
    }

    @Test
    fun aFailedSaveToastsAndCanBeRetried() {
        // Points at a file the server does not hold, so every download fails.
        val missing = TestSupport.startServer().let { "http://127.0.0.1:${it.port()}/files/missing.png" }
        val intent = Intent(app, PreviewActivity::class.java).putExtra("bundle", android.os.Bundle().apply { putString("param_one", missing) })
        val preview = Robolectric.buildActivity(PreviewActivity::class.java, intent).setup().get()
        repeat(2) {
            preview.findViewById<View>(R.id.btnSave)!!.performClick()
            // Each round waits for one more toast, so round 0 expects 1 and round 1 expects 2; the
            // failed save must leave the button usable.
            TestSupport.waitUntil { ShadowToast.shownToastCount() == it + 1 }
            assertEquals("保存失败！", ShadowToast.getTextOfLatestToast())
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        }
        // Neither save succeeded, so no path may have reached the media scanner.
        assertFalse(ShadowMediaScannerConnection.getSavedPaths().any())
    }
}
