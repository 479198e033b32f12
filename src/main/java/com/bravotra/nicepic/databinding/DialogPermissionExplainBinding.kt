/*
 * Typed holder for the permission explanation dialog: the title and body that
 * PermissionExplainDialog fills from a PermissionInfo, and the button that leads to the app
 * settings.
 */
package com.bravotra.nicepic.databinding

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import com.bravotra.nicepic.R

/**
 * Binding of layout/dialog_permission_explain.xml: the views the code uses, looked up once from the root.
 */
abstract class DialogPermissionExplainBinding(bindingComponent: DataBindingComponent?, root: View) : ViewDataBinding(bindingComponent, root) {
    val tvTitle: TextView = root.findViewById(R.id.tvTitle)!!
    val tvContent: TextView = root.findViewById(R.id.tvContent)!!
    /**
     * Every field uses !!, so construction throws if any of these ids is absent.
     */
    val btnSetting: Button = root.findViewById(R.id.btnSetting)!!
}

class DialogPermissionExplainBindingImpl(bindingComponent: DataBindingComponent?, root: View) : DialogPermissionExplainBinding(bindingComponent, root)
