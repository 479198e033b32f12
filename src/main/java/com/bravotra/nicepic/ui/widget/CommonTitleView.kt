/*
 * Provides a title bar that inflates common_title into itself and hands its child views out
 * through TitleView. Builder wraps any TitleView and writes to those views directly, returning
 * itself so calls can be chained. A later call on the same view overwrites what an earlier call
 * set. onBackPress returns nothing, so it has to come last in a chain.
 */
package com.bravotra.nicepic.ui.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.databinding.DataBindingUtil
import com.bravotra.nicepic.R
import com.bravotra.nicepic.databinding.CommonTitleBinding
import com.bravotra.nicepic.ext.DebouncerClickListener
import com.bravotra.nicepic.ext.setOnDebouncedClickListener
import com.bravotra.nicepic.ext.visible

class CommonTitleView : LinearLayoutCompat, TitleView {
    private var binding: CommonTitleBinding

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * The one- and two-argument constructors both delegate here, with null attrs and 0
     * defStyleAttr, so every construction path assigns binding before any getter can run.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // attachToRoot is true, so the layout's views become children of this LinearLayoutCompat
        // instead of being returned for someone else to add.
        binding =
            DataBindingUtil.inflate(
                LayoutInflater.from(getContext()),
                R.layout.common_title,
                this,
                true
            )
    }

    /**
     * Each getter returns the same bound view on every call, so changes made through Builder stay
     * on this instance.
     */
    override fun getTitleView(): TextView {
        return binding.tvTitle
    }

    override fun getStatusBarHolder(): View {
        return binding.viewStatusBarHolder
    }

    override fun getBackBtn(): ImageButton {
        return binding.ivBack
    }

    override fun getRightButton(): TextView {
        return binding.btnRight
    }

    override fun getRightMenuContainer(): LinearLayout {
        return binding.llRightMenus
    }

    override fun getRightIcon(): ImageView {
        return binding.iconRight
    }

    /**
     * Holds only the TitleView; every setter reads views from it again and keeps no state of its
     * own.
     */
    class Builder(private val commonTitle: TitleView) {
        fun setTitle(@StringRes textId: Int): Builder {
            commonTitle.getTitleView().setText(textId)
            return this
        }

        fun setTitle(title: String): Builder {
            commonTitle.getTitleView().text = title
            return this
        }

        /**
         * A null resId leaves the current background untouched. selected defaults to true and sets
         * the button's selected state, which selector drawables and colors can react to. With a
         * null block the click listener still gets installed but does nothing.
         */
        fun setRightButton(
            @StringRes textId: Int,
            @DrawableRes resId: Int? = null,
            selected: Boolean = true,
            block: (() -> Unit)? = null
        ): Builder {
            commonTitle.getRightButton().visible = true
            resId?.let {
                commonTitle.getRightButton().setBackgroundResource(it)
            }
            commonTitle.getRightButton().isSelected = selected
            commonTitle.getRightButton().setText(textId)
            commonTitle.getRightButton().setOnDebouncedClickListener(object : DebouncerClickListener {
                override fun onClick(v: View) {
                    block?.invoke()
                }
            })
            return this
        }

        /**
         * Same steps as the string-resource overload, except that it sets the literal text.
         */
        fun setRightButton(
            text: String,
            @DrawableRes resId: Int? = null,
            selected: Boolean = true,
            block: (() -> Unit)? = null
        ): Builder {
            commonTitle.getRightButton().visible = true
            resId?.let {
                commonTitle.getRightButton().setBackgroundResource(it)
            }
            commonTitle.getRightButton().isSelected = selected
            commonTitle.getRightButton().text = text
            commonTitle.getRightButton().setOnDebouncedClickListener(object : DebouncerClickListener {
                override fun onClick(v: View) {
                    block?.invoke()
                }
            })
            return this
        }

        /**
         * block has no default and must be passed explicitly, even as null; a null block leaves
         * the icon shown but inert.
         */
        fun setRightIcon(@DrawableRes resId: Int, block: (() -> Unit)?): Builder {
            commonTitle.getRightIcon().visible = true
            commonTitle.getRightIcon().setImageResource(resId)
            commonTitle.getRightIcon().setOnDebouncedClickListener(object : DebouncerClickListener {
                override fun onClick(v: View) {
                    block?.invoke()
                }
            })
            return this
        }

        /**
         * Each call adds another icon and nothing removes earlier ones, so repeated calls pile up.
         */
        fun addRightMenuItem(@DrawableRes resId: Int, block: (() -> Unit)? = null): Builder {
            // The container is set visible on the first call. Each new ImageView uses the
            // container's context and wraps its content.
            with(commonTitle.getRightMenuContainer()) {
                visible = true
                val iconView = ImageView(context)
                addView(iconView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                iconView.setImageResource(resId)
                iconView.setOnDebouncedClickListener(object : DebouncerClickListener {
                    override fun onClick(v: View) {
                        block?.invoke()
                    }
                })
            }
            return this
        }

        /**
         * Only swaps the image; the click behavior still comes from onBackPress.
         */
        fun setExitIcon(@DrawableRes resId: Int): Builder {
            with(commonTitle.getBackBtn()) {
                setImageResource(resId)
            }
            return this
        }

        /**
         * Until this is called, Builder installs no click listener on the back button. For
         * example, onBackPress(activity) finishes activity, while onBackPress(activity) { save() }
         * runs save() and leaves the activity open.
         */
        fun onBackPress(activity: Activity, block: (() -> Unit)? = null) {
            with(commonTitle.getBackBtn()) {
                setOnDebouncedClickListener(object : DebouncerClickListener {
                    override fun onClick(v: View) {
                        // Without a custom handler the back button closes the activity
                        if (block == null) {
                            activity.finish()
                        } else {
                            block.invoke()
                        }
                    }
                })
            }
        }
    }
}
