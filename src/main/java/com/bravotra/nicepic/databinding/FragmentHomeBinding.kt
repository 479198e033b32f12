/*
 * Typed holder for the four card views of the home screen, one field per card id.
 */
package com.bravotra.nicepic.databinding

import android.view.View
import androidx.cardview.widget.CardView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import com.bravotra.nicepic.R

/**
 * Binding of layout/fragment_home.xml: the views the code uses, looked up once from the root.
 */
abstract class FragmentHomeBinding(bindingComponent: DataBindingComponent?, root: View) : ViewDataBinding(bindingComponent, root) {
    /**
     * Each card is looked up by its own id, and the !! makes a missing card fail when the binding
     * is built.
     */
    val carView1: CardView = root.findViewById(R.id.carView1)!!
    val carView2: CardView = root.findViewById(R.id.carView2)!!
    val carView3: CardView = root.findViewById(R.id.carView3)!!
    val carView4: CardView = root.findViewById(R.id.carView4)!!
}

class FragmentHomeBindingImpl(bindingComponent: DataBindingComponent?, root: View) : FragmentHomeBinding(bindingComponent, root)
