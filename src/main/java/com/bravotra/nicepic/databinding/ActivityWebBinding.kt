/*
 * Typed holder for the web screen's title bar and the WebView that WebActivity loads and destroys.
 */
package com.bravotra.nicepic.databinding

import android.view.View
import android.webkit.WebView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import com.bravotra.nicepic.R
import com.bravotra.nicepic.ui.widget.CommonTitleView

/**
 * Binding of layout/activity_web.xml: the views the code uses, looked up once from the root.
 */
abstract class ActivityWebBinding(bindingComponent: DataBindingComponent?, root: View) : ViewDataBinding(bindingComponent, root) {
    val titleView: CommonTitleView = root.findViewById(R.id.titleView)!!
    /**
     * A missing id throws at binding construction because of the !!, before any page loads.
     */
    val webView: WebView = root.findViewById(R.id.webView)!!
}

class ActivityWebBindingImpl(bindingComponent: DataBindingComponent?, root: View) : ActivityWebBinding(bindingComponent, root)
