/*
 * A DialogFragment base that inflates a data-binding layout and configures its window from
 * properties that subclasses override. The lifecycle drives it in order: onCreate applies a
 * no-title full-screen style, and onCreateView sets an optional window animation and inflates the
 * binding. onViewCreated can let touches pass outside the dialog, and onStart applies the cancel
 * rules, back-key handling, size, gravity and dim. Because binding is lateinit, it is usable only
 * from onCreateView onward.
 */
package com.bravotra.nicepic.ui.dialog

import android.app.Activity
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

abstract class BaseDialog<T : ViewDataBinding> constructor(private val layoutId: Int) :
    DialogFragment() {
    lateinit var binding: T

    /**
     * Width is scaleWidth times the screen width, so 1080 px times 0.8 gives 864. With no
     * activity, the metrics stay at zero and the width becomes 0.
     */
    open fun getWindowWidth(): Int {
        val displayMetrics = DisplayMetrics()
        activity?.windowManager?.defaultDisplay?.getMetrics(displayMetrics)
        val width = displayMetrics.widthPixels
        return (scaleWidth * width).toInt()
    }

    var mActivity: Activity? = null
    private var dismissListener: DismissListener? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        mActivity = activity
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, com.bravotra.nicepic.R.style.FullScreenDialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Only an animation resource other than the -1 default is applied, and only when a dialog
        // window already exists.
        if (dialogAnim != -1 && dialog?.window != null) {
            dialog?.window?.attributes?.windowAnimations = dialogAnim
        }
        // attachToParent is false because DialogFragment attaches the returned root to the dialog
        // itself.
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            layoutId,
            container,
            false
        )
        return binding.root
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs after the framework dismissal on every dismiss, if a listener has been set.
        dismissListener?.onDismiss()
    }

    override fun onStart() {
        super.onStart()
        // Without a dialog there is no window to configure, so the settings below are skipped.
        if (dialog == null) {
            return
        }
        dialog?.apply {
            setCanceledOnTouchOutside(canceledOnTouchOutside)
            setCancelable(cancelable)
            // The back key is consumed only when cancelable is false; returning false leaves
            // normal handling in place.
            setOnKeyListener { _, keyCode, _ ->
                if (keyCode == KeyEvent.KEYCODE_BACK && !cancelable) {
                    true
                } else {
                    false
                }
            }
        }
        // use attributes to influence dialog size and style
        dialog?.window?.apply {
            // A transparent window background means only the inflated layout's own background is
            // visible.
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val attributes = attributes
            attributes.gravity = gravity
            attributes.dimAmount = dimAmount
            attributes.width = getWindowWidth()
            attributes.height = windowHeight
            // Assigning attributes back is what pushes the changed values to the window.
            this.attributes = attributes
        }
    }

    open val cancelable: Boolean
        get() = true

    open val canceledOnTouchOutside: Boolean
        get() = true


    open val outSideTouchable: Boolean = false

    open val gravity: Int
        get() = Gravity.CENTER

    open val windowHeight: Int
        get() = ViewGroup.LayoutParams.WRAP_CONTENT


    open val scaleWidth: Float
        get() = 0.8f

    open val dimAmount: Float
        get() = 0.7f

    open val dialogAnim: Int
        get() = -1 // windowAnimations resource id (default -1 means no anim)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //为了outSideTouchable生效
        if (outSideTouchable)
            // Posting waits until the view is attached, so the dialog window exists.
            // Not-touch-modal lets touches outside reach the windows behind, and clearing dim
            // removes the darkening.
            this.view?.post {
                val window = dialog!!.window
                if (window != null) {
                    //让Dialog除了dialog本身其他所有区域都能点击
                    window.setFlags(
                        WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                        WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    )
                    //去掉背景变暗
                    window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                    this.view?.invalidate()
                }
            }
    }

    fun show(fragmentManager: FragmentManager) {
        // Appending the current time gives each show call its own tag, such as the class name
        // followed by an underscore and milliseconds.
        show(fragmentManager, "${this::class.java.simpleName}_${System.currentTimeMillis()}")
    }

    fun setDismissListener(dismissListener: DismissListener?) {
        this.dismissListener = dismissListener
    }

    interface DismissListener {
        fun onDismiss()
    }
}
