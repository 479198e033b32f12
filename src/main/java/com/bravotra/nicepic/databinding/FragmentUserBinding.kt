/*
 * Typed holder for the three row layouts of the user screen: rlPrivacy, rlUserAgr and
 * rlPermission.
 */
package com.bravotra.nicepic.databinding

import android.view.View
import android.widget.RelativeLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import com.bravotra.nicepic.R

/**
 * Binding of layout/fragment_user.xml: the views the code uses, looked up once from the root.
 */
abstract class FragmentUserBinding(bindingComponent: DataBindingComponent?, root: View) : ViewDataBinding(bindingComponent, root) {
    val rlPrivacy: RelativeLayout = root.findViewById(R.id.rlPrivacy)!!
    val rlUserAgr: RelativeLayout = root.findViewById(R.id.rlUserAgr)!!
    /**
     * Like the other rows, this throws at construction through the !! if the layout lacks its id.
     */
    val rlPermission: RelativeLayout = root.findViewById(R.id.rlPermission)!!
}

class FragmentUserBindingImpl(bindingComponent: DataBindingComponent?, root: View) : FragmentUserBinding(bindingComponent, root)
