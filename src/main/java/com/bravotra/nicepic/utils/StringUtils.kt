/*
 * Turns agreement titles inside a plain text into colored, tappable spans that run actions the
 * caller supplies.
 */
package com.bravotra.nicepic.utils

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bravotra.nicepic.R

object StringUtils {
    /**
     * Shows content in textView with its 《用户协议》 and 《隐私政策》 parts as tappable links.
     */
    fun setupPrivacySpannable(
        context: Context,
        textView: TextView,
        content: String,
        onUserAgreementClick: () -> Unit,
        onPrivacyClick: () -> Unit
    ) {
        val spannable = SpannableString(content)
        val linkColor = ContextCompat.getColor(context, R.color.link)
        fun link(part: String, onClick: () -> Unit) {
            // indexOf finds only the first occurrence, and a title that is absent is skipped, so
            // text without it stays plain.
            val start = content.indexOf(part)
            if (start < 0) return
            spannable.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) = onClick()

                override fun updateDrawState(ds: TextPaint) {
                    ds.color = linkColor
                    ds.isUnderlineText = false
                }
            }, start, start + part.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        // The titles come from string resources wrapped in 《》, so content must contain them
        // exactly, e.g. 《X》 where X is the user_agreement string.
        link("《${context.getString(R.string.user_agreement)}》", onUserAgreementClick)
        link("《${context.getString(R.string.privacy)}》", onPrivacyClick)
        textView.text = spannable
        // LinkMovementMethod routes taps to the ClickableSpan; without it the spans are colored
        // but do nothing.
        textView.movementMethod = LinkMovementMethod.getInstance()
        // A transparent highlight hides the background flash on a tapped link.
        textView.highlightColor = Color.TRANSPARENT
    }
}
