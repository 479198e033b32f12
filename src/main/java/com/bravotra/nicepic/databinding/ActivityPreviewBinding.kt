/*
 * Typed holder for the preview screen's back button, save button and result image, found by id in
 * the inflated layout.
 */
package com.bravotra.nicepic.databinding

import android.view.View
import android.widget.Button
import android.widget.ImageView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import com.bravotra.nicepic.R

/**
 * Binding of layout/activity_preview.xml: the views the code uses, looked up once from the root.
 */
abstract class ActivityPreviewBinding(bindingComponent: DataBindingComponent?, root: View) : ViewDataBinding(bindingComponent, root) {
    /**
     * The !! makes construction throw if the layout has no view with this id, so a renamed id
     * fails at once.
     */
    val imgBack: ImageView = root.findViewById(R.id.imgBack)!!
    val btnSave: Button = root.findViewById(R.id.btnSave)!!
    val imgResult: ImageView = root.findViewById(R.id.imgResult)!!
}

class ActivityPreviewBindingImpl(bindingComponent: DataBindingComponent?, root: View) : ActivityPreviewBinding(bindingComponent, root)
