/*
 * Typed holder for the permission screen's title bar and the row container that
 * SystemPermissionManagerActivity fills.
 */
package com.bravotra.nicepic.databinding

import android.view.View
import android.widget.LinearLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import com.bravotra.nicepic.R
import com.bravotra.nicepic.ui.widget.CommonTitleView

/**
 * Binding of layout/activity_sys_settings.xml: the views the code uses, looked up once from the root.
 */
abstract class ActivitySysSettingsBinding(bindingComponent: DataBindingComponent?, root: View) : ViewDataBinding(bindingComponent, root) {
    val titleView: CommonTitleView = root.findViewById(R.id.titleView)!!
    /**
     * Rows are added here at runtime, and removeAllViews clears whatever the container holds on
     * each resume.
     */
    val llPermissions: LinearLayout = root.findViewById(R.id.llPermissions)!!
}

class ActivitySysSettingsBindingImpl(bindingComponent: DataBindingComponent?, root: View) : ActivitySysSettingsBinding(bindingComponent, root)
