/*
 * A blocking agreement prompt whose text carries two tappable links and whose two buttons are
 * agree and decline, each reported through the CallBack that newInstance stores. onViewCreated
 * builds the linked text and attaches debounced listeners. onClick then routes the buttons to the
 * matching callback method. Because the dialog cannot be cancelled, the user can only leave it
 * through a button.
 */
package com.bravotra.nicepic.ui.dialog

import android.os.Bundle
import android.view.View
import com.bravotra.nicepic.R
import com.bravotra.nicepic.databinding.DialogPrivacyBinding
import com.bravotra.nicepic.ext.DebouncerClickListener
import com.bravotra.nicepic.ext.setOnDebouncedClickListener
import com.bravotra.nicepic.utils.StringUtils

class AgreementsDialog: BaseDialog<DialogPrivacyBinding>(R.layout.dialog_privacy), DebouncerClickListener {
    var callBack: CallBack? = null

    /**
     * Returning false makes BaseDialog.onStart turn off cancelling and consume the back key, so
     * only the buttons can answer the dialog.
     */
    override val cancelable: Boolean
        get() = false
    interface CallBack {
        fun onDisAgreed()
        fun onAgreed()
        fun onUserAgreementClick()
        fun onPrivacyAgreementClick()
    }

    companion object {
        fun newInstance(callBack: CallBack) = AgreementsDialog().apply { this.callBack = callBack }
    }

    /**
     * Reached through the debounced listeners; the button is identified by reference against the
     * binding, and any other view is ignored.
     */
    override fun onClick(v: View) {
        if(v == binding.btnConfirm){
            callBack?.onAgreed()
        }else if(v == binding.btnNotAllowed){
            callBack?.onDisAgreed()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The first lambda forwards the user-agreement link and the second the privacy link; a
        // null callback makes both do nothing.
        StringUtils.setupPrivacySpannable(
            requireContext(),
            binding.tvContent,
            getString(R.string.splash_dialog_content),
            { callBack?.onUserAgreementClick() },
            { callBack?.onPrivacyAgreementClick() }
        )
        binding.btnNotAllowed.setOnDebouncedClickListener(this)
        binding.btnConfirm.setOnDebouncedClickListener(this)
    }
}
