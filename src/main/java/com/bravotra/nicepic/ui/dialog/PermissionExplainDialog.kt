/*
 * Shows the name and explanation of one permission, taken from the PermissionInfo that newInstance
 * sets, and sends the user to the app's settings page from its button. The binding comes from the
 * BaseDialog base, built with the given layout.
 */
package com.bravotra.nicepic.ui.dialog

import android.os.Bundle
import android.view.View
import com.bravotra.nicepic.R
import com.bravotra.nicepic.data.PermissionInfo
import com.bravotra.nicepic.databinding.DialogPermissionExplainBinding
import com.bravotra.nicepic.ext.DebouncerClickListener
import com.bravotra.nicepic.ext.setOnDebouncedClickListener
import com.bravotra.nicepic.ext.toAppSettings

/**
 * Tells what a permission is used for; its button opens the app's settings page to change it.
 */
class PermissionExplainDialog : BaseDialog<DialogPermissionExplainBinding>(R.layout.dialog_permission_explain) {
    /**
     * Set by newInstance as a plain field; when it is null, onViewCreated leaves the title and
     * body as the layout has them.
     */
    var info: PermissionInfo? = null

    companion object {
        fun newInstance(info: PermissionInfo) = PermissionExplainDialog().apply { this.info = info }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        info?.let {
            binding.tvTitle.setText(it.permissionName)
            binding.tvContent.setText(it.permissionExplain)
        }
        binding.btnSetting.setOnDebouncedClickListener(object : DebouncerClickListener {
            override fun onClick(view: View) {
                requireContext().toAppSettings()
                // dismissAllowingStateLoss doesn't throw if the state has already been saved after
                // leaving for the settings page.
                dismissAllowingStateLoss()
            }
        })
    }
}
