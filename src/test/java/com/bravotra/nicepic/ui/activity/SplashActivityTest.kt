/*
 * Covers the splash screen's first-run agreement flow with Robolectric. Agreeing stores
 * agreedPrivacy and opens the main screen one second later, disagreeing needs two taps, a stored
 * agreement skips the dialog, and the dialog's links open the web screen. The main looper is
 * advanced with idleFor, so the delays are checked to the millisecond without waiting in real
 * time.
 */
package com.bravotra.nicepic.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.text.Spanned
import android.text.style.ClickableSpan
import com.bravotra.nicepic.MainActivity
import com.bravotra.nicepic.R
import com.bravotra.nicepic.config.ProfileConfig
import com.bravotra.nicepic.ui.activity.web.WebActivity
import com.bravotra.nicepic.ui.dialog.AgreementsDialog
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
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    /**
     * Kotlin runs init blocks and property initializers in declaration order, so the id is in
     * place before the splash activity below is built.
     */
    init {
        // a device's id; Robolectric's settings have none
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3")
    }

    private val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

    /**
     * A getter, so each read looks the fragment up again and gives null once the dialog is
     * dismissed.
     */
    private val dialog get() = splash.supportFragmentManager.findFragmentByTag("agreementDialog") as AgreementsDialog?

    private val prefs get() = splash.getSharedPreferences("nicepic", Context.MODE_PRIVATE)

    private fun idle(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /**
     * Checks the delay from both sides: nothing has started at 900 ms, the main screen has started
     * at 1000 ms, and the splash is finishing.
     */
    private fun startedMainAfterOneSecond() {
        idle(900)
        assertNull(shadowOf(splash).peekNextStartedActivity())
        idle(100)
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun agreeSavesTheChoiceAndOpensMainAfterOneSecond() {
        dialog!!.binding.btnConfirm.performClick()
        assertTrue(prefs.getBoolean("agreedPrivacy", false))
        startedMainAfterOneSecond()
        assertNull(dialog)
    }

    @Test
    fun disagreeOnceWarnsAndTwiceWithinTwoSecondsCloses() {
        dialog!!.binding.btnNotAllowed.performClick()
        assertEquals(splash.getString(R.string.click_again_exit), ShadowToast.getTextOfLatestToast())
        assertFalse(splash.isFinishing)
        // 600 ms stays inside the two-second window, so the second tap closes the screen instead
        // of warning again.
        idle(600)
        dialog!!.binding.btnNotAllowed.performClick()
        assertTrue(splash.isFinishing)
        assertFalse(prefs.getBoolean("agreedPrivacy", false))
    }

    @Test
    fun aLaterLaunchSkipsTheDialog() {
        // commit writes synchronously, so the second activity built next already reads the stored
        // agreement.
        prefs.edit().putBoolean("agreedPrivacy", true).commit()
        val later = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertNull(later.supportFragmentManager.findFragmentByTag("agreementDialog"))
        idle(1000)
        assertEquals(MainActivity::class.java.name, shadowOf(later).nextStartedActivity.component!!.className)
    }

    @Test
    fun agreementLinksOpenTheirPages() {
        val text = dialog!!.binding.tvContent.text as Spanned
        for ((title, url) in listOf(R.string.user_agreement to ProfileConfig.userAgreementUrl,
            R.string.privacy to ProfileConfig.privacyAgreementUrl)) {
            // Each link is the title wrapped in 《 》; the span at its first character is the
            // clickable one, and single fails if there is none or more than one.
            val start = text.indexOf("《${splash.getString(title)}》")
            text.getSpans(start, start + 1, ClickableSpan::class.java).single().onClick(dialog!!.binding.tvContent)
            val web: Intent = shadowOf(splash).nextStartedActivity
            assertEquals(WebActivity::class.java.name, web.component!!.className)
            assertEquals(splash.getString(title), web.getBundleExtra("bundle")!!.getString("param_one"))
            assertEquals(url, web.getBundleExtra("bundle")!!.getString("param_two"))
        }
    }
}
