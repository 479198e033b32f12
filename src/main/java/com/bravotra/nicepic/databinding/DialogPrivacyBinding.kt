/*
 * Typed holder for the privacy dialog's body text and its two choice buttons, btnConfirm and
 * btnNotAllowed.
 */
package com.bravotra.nicepic.databinding

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import com.bravotra.nicepic.R

/**
 * Binding of layout/dialog_privacy.xml: the views the code uses, looked up once from the root.
 */
abstract class DialogPrivacyBinding(bindingComponent: DataBindingComponent?, root: View) : ViewDataBinding(bindingComponent, root) {
    val tvContent: TextView = root.findViewById(R.id.tvContent)!!
    val btnConfirm: Button = root.findViewById(R.id.btnConfirm)!!
    val btnNotAllowed: Button = root.findViewById(R.id.btnNotAllowed)!!
}

/**
 * Concrete binding type adding nothing to the base; a missing id throws through the base's !!.
 */
class DialogPrivacyBindingImpl(bindingComponent: DataBindingComponent?, root: View) : DialogPrivacyBinding(bindingComponent, root)
