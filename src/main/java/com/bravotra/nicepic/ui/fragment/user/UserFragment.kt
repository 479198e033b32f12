/*
 * Builds the personal-center screen. onCreateView inflates fragment_user through data binding and
 * gives three rows click handlers that pass a target activity class to the go extension on the
 * fragment's context. The privacy and user-agreement rows add a title string and a URL from
 * ProfileConfig; the permission row adds no extras.
 */
package com.bravotra.nicepic.ui.fragment.user

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import com.bravotra.nicepic.R
import com.bravotra.nicepic.config.ProfileConfig
import com.bravotra.nicepic.databinding.FragmentUserBinding
import com.bravotra.nicepic.ext.go
import com.bravotra.nicepic.ui.activity.SystemPermissionManagerActivity
import com.bravotra.nicepic.ui.activity.web.WebActivity

/**
 * 个人中心
 * @property binding FragmentUserBinding
 *
 * 根据提供的 工厂方法 创建新实例
 */
class UserFragment : Fragment() {
    /**
     * Assigned only in onCreateView, so reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentUserBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager adds the returned root to container
        // itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_user, container, false)

        binding.rlPrivacy.setOnClickListener {
            // requireContext throws IllegalStateException if the fragment is detached; a click
            // normally arrives only while the view is attached.
            requireContext().go(
                WebActivity::class.java,
                "param_one" to getString(R.string.privacy),
                "param_two" to ProfileConfig.privacyAgreementUrl
            )
        }

        // Uses the same two keys as the privacy row, so only the title and URL differ.
        binding.rlUserAgr.setOnClickListener {
            requireContext().go(
                WebActivity::class.java,
                "param_one" to getString(R.string.user_agreement),
                "param_two" to ProfileConfig.userAgreementUrl
            )
        }

        //系统配置跳转
        binding.rlPermission.setOnClickListener {
            requireContext().go(
                SystemPermissionManagerActivity::class.java,
            )
        }

        return  binding.root
    }

    companion object {
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
                UserFragment()
    }

}
