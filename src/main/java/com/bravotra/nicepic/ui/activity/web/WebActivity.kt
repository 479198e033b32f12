/*
 * Loads one page into an embedded WebView, reading both the title and the address from the
 * launching intent, and tears the WebView down along with the activity.
 */
package com.bravotra.nicepic.ui.activity.web

import android.os.Bundle
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import com.bravotra.nicepic.R
import com.bravotra.nicepic.databinding.ActivityWebBinding
import com.bravotra.nicepic.ui.widget.CommonTitleView

/**
 * Shows a web page: the title under "param_one" and the URL under "param_two" of the "bundle"
 * extra that ext go puts there.
 */
class WebActivity : AppCompatActivity() {
    /**
     * Read once on first use; it is null when the intent carries no bundle, and then the title and
     * URL fall back to empty strings.
     */
    private val args: Bundle? by lazy { intent?.getBundleExtra("bundle") }
    lateinit var binding: ActivityWebBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_web)
        CommonTitleView.Builder(binding.titleView)
            .setTitle(args?.getString("param_one") ?: "")
            .onBackPress(this)
        // Links open inside this page rather than in an outside browser.
        binding.webView.webViewClient = WebViewClient()
        binding.webView.loadUrl(args?.getString("param_two") ?: "")
    }

    override fun onDestroy() {
        // The WebView is destroyed explicitly before super.onDestroy runs.
        binding.webView.destroy()
        super.onDestroy()
    }
}
