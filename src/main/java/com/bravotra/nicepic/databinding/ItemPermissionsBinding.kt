/*
 * Typed holder for one permission row with an icon, a name and an allowed state, inflated once per
 * permission.
 */
package com.bravotra.nicepic.databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import com.bravotra.nicepic.R

/**
 * Binding of layout/item_permissions.xml: the views the code uses, looked up once from the root.
 */
abstract class ItemPermissionsBinding(bindingComponent: DataBindingComponent?, root: View) : ViewDataBinding(bindingComponent, root) {
    val ivIcon: ImageView = root.findViewById(R.id.ivIcon)!!
    val tvName: TextView = root.findViewById(R.id.tvName)!!
    /**
     * Its text and its color are both set from PermissionInfo.isAllowed on every resume.
     */
    val tvState: TextView = root.findViewById(R.id.tvState)!!
}

class ItemPermissionsBindingImpl(bindingComponent: DataBindingComponent?, root: View) : ItemPermissionsBinding(bindingComponent, root)
