/*
 * Typed holder for the shared title bar: title text, a status-bar spacer, the back button, and a
 * right-hand area with a text button, an icon and a menu container.
 */
package com.bravotra.nicepic.databinding

import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import com.bravotra.nicepic.R

/**
 * Binding of layout/common_title.xml: the views the code uses, looked up once from the root.
 */
abstract class CommonTitleBinding(bindingComponent: DataBindingComponent?, root: View) : ViewDataBinding(bindingComponent, root) {
    val tvTitle: TextView = root.findViewById(R.id.tvTitle)!!
    /**
     * Declared as a plain View, so the view with this id may be of any type.
     */
    val viewStatusBarHolder: View = root.findViewById(R.id.viewStatusBarHolder)!!
    val ivBack: ImageButton = root.findViewById(R.id.ivBack)!!
    val btnRight: TextView = root.findViewById(R.id.btnRight)!!
    val llRightMenus: LinearLayout = root.findViewById(R.id.llRightMenus)!!
    val iconRight: ImageView = root.findViewById(R.id.iconRight)!!
}

/**
 * Concrete binding type with no members of its own.
 */
class CommonTitleBindingImpl(bindingComponent: DataBindingComponent?, root: View) : CommonTitleBinding(bindingComponent, root)
