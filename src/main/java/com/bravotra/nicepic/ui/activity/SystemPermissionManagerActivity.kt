/*
 * Builds one row per entry of a fixed permission list, each with an icon, a name and a colored
 * allowed or not-allowed state, and opens an explanation dialog when a row is tapped. The rows are
 * built in onResume, not onCreate, and each pass clears the container first. The state written
 * into each PermissionInfo comes from EasyPermissions at that moment.
 */
package com.bravotra.nicepic.ui.activity

import android.Manifest
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import com.bravotra.nicepic.R
import com.bravotra.nicepic.data.PermissionInfo
import com.bravotra.nicepic.databinding.ActivitySysSettingsBinding
import com.bravotra.nicepic.databinding.ItemPermissionsBinding
import com.bravotra.nicepic.ui.dialog.PermissionExplainDialog
import com.bravotra.nicepic.ui.widget.CommonTitleView
import pub.devrel.easypermissions.EasyPermissions

/**
 * Lists the permissions the app asks for and whether each is held; a row explains its permission
 * and leads to the app's settings.
 */
class SystemPermissionManagerActivity : AppCompatActivity() {
    lateinit var binding: ActivitySysSettingsBinding
    /**
     * Order here is the row order on screen; the same PermissionInfo objects serve every pass, and
     * their isAllowed is overwritten each time.
     */
    private val permissions = listOf(
        PermissionInfo(Manifest.permission.CAMERA, R.drawable.ic_permission_camera,
            R.string.permission_camera, R.string.permission_camera_explain),
        PermissionInfo(Manifest.permission.WRITE_EXTERNAL_STORAGE, R.drawable.ic_permission_storage,
            R.string.permission_storage, R.string.permission_storage_explain),
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_sys_settings)
        CommonTitleView.Builder(binding.titleView)
            .setTitle(R.string.permission_manager)
            .onBackPress(this)
    }

    /**
     * Rebuilt on every return, so a change made in the system settings shows at once.
     */
    override fun onResume() {
        super.onResume()
        // Without clearing, each resume would append a second copy of every row.
        binding.llPermissions.removeAllViews()
        permissions.forEach { info ->
            info.isAllowed = EasyPermissions.hasPermissions(this, info.permission)
            val item: ItemPermissionsBinding =
                DataBindingUtil.inflate(layoutInflater, R.layout.item_permissions, binding.llPermissions, true)
            item.ivIcon.setImageResource(info.icon)
            item.tvName.setText(info.permissionName)
            item.tvState.setText(if (info.isAllowed) R.string.permission_allowed else R.string.permission_not_allowed)
            item.tvState.setTextColor(ContextCompat.getColor(this,
                if (info.isAllowed) R.color.state_allowed else R.color.state_not_allowed))
            item.root.setOnClickListener {
                // The dialog gets the same PermissionInfo, carrying the state read in this pass.
                PermissionExplainDialog.newInstance(info).show(supportFragmentManager)
            }
        }
    }
}
