/*
 * Typed holder for the main screen's two tab labels, which MainActivity uses for tab clicks and
 * the selected state.
 */
package com.bravotra.nicepic.databinding

import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import com.bravotra.nicepic.R

/**
 * Binding of layout/activity_main.xml: the views the code uses, looked up once from the root.
 */
abstract class ActivityMainBinding(bindingComponent: DataBindingComponent?, root: View) : ViewDataBinding(bindingComponent, root) {
    /**
     * findViewById gives null for an id the layout lacks, and the !! then throws, so a missing
     * view fails when the binding is built.
     */
    val tvHome: TextView = root.findViewById(R.id.tvHome)!!
    val tvUser: TextView = root.findViewById(R.id.tvUser)!!
}

class ActivityMainBindingImpl(bindingComponent: DataBindingComponent?, root: View) : ActivityMainBinding(bindingComponent, root)
