/*
 * Opens WebActivity through the go extension the app uses. It then checks the title bar text, the
 * URL loaded into the WebView, and that the back button finishes the screen.
 */
package com.bravotra.nicepic.ui.activity.web

import com.bravotra.nicepic.ext.go
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WebActivityTest {
    @Test
    fun showsTheTitleLoadsTheUrlAndBackFinishes() {
        val app = RuntimeEnvironment.getApplication()
        val url = "https://example.com/privacy.html"
        app.go(WebActivity::class.java, "param_one" to "隐私政策", "param_two" to url)
        // The screen is built from the intent go started, so the extras travel in the same bundle
        // the app's callers use.
        val web = Robolectric.buildActivity(WebActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        assertEquals("隐私政策", web.binding.titleView.getTitleView().text.toString())
        assertEquals(url, shadowOf(web.binding.webView).lastLoadedUrl)
        web.binding.titleView.getBackBtn().performClick()
        assertTrue(web.isFinishing)
    }
}
