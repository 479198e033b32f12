/*
 * Shows the image whose URL arrives in the launching intent's bundle and lets the user save it to
 * storage. The save button asks for write permission and then asks the nested view model to save
 * on an IO coroutine. The saved path returns through LiveData, which the activity observes to
 * refresh the gallery, show a toast and set a flag so that later taps don't save the image again.
 * An empty path counts as a failed save.
 */
package com.bravotra.nicepic.ui.activity

import android.Manifest
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.bumptech.glide.Glide
import com.bravotra.nicepic.R
import com.bravotra.nicepic.databinding.ActivityPreviewBinding
import com.bravotra.nicepic.ext.DebouncerClickListener
import com.bravotra.nicepic.ext.observe
import com.bravotra.nicepic.ext.setOnDebouncedClickListener
import com.bravotra.nicepic.utils.FileUtil
import com.bravotra.nicepic.utils.ToastUtil
import com.module.imageeffect.util.MediaOperUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PreviewActivity : AppCompatActivity() {
    private val args: Bundle? by lazy { intent?.getBundleExtra("bundle") }
    /**
     * A missing bundle or key gives an empty string, which is then both loaded into the view and
     * passed to the save.
     */
    private val imgUrl by lazy { args?.getString("param_one") ?: "" }
    /**
     * The factory builds the model with no arguments, and the provider keeps that instance across
     * configuration changes, so a save that is still running survives a rotation.
     */
    private val viewModel: PreviewViewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <U : ViewModel> create(modelClass: Class<U>): U {
                return PreviewViewModel() as U
            }
        }).get(PreviewViewModel::class.java)
    }
    lateinit var binding: ActivityPreviewBinding
    /**
     * Set only from the save result; it turns repeated taps after a successful save into a toast.
     */
    private var isSave = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_preview)
        observe(viewModel.savePath) {
            // An empty path resets the flag, so the user can tap save again.
            if (it.isEmpty()) {
                isSave = false
                ToastUtil.showToast(this@PreviewActivity, "保存失败！", false, 0)
            } else {
                isSave = true
                MediaOperUtil.updateGallery(this@PreviewActivity, it)
                ToastUtil.showToast(this@PreviewActivity, "图片保存至${it}", false, 0)
            }
        }
        initEvent()
        initImg()
    }

    private fun initEvent() {
        binding.imgBack.setOnClickListener {
            finish()
        }
        binding.btnSave.setOnDebouncedClickListener(object : DebouncerClickListener {
            override fun onClick(v: View) {
                // The save runs only after the permission is granted; null is passed for the other
                // callback.
                Permissions.request(this@PreviewActivity, {
                    if (isSave) {
                        ToastUtil.showToast(this@PreviewActivity, "图片已保存！", false, 0)
                    } else {
                        viewModel.saveImg(imgUrl)
                    }
                }, null, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
        })
    }

    private fun initImg() {
        Glide.with(binding.imgResult).asBitmap().load(imgUrl).into(binding.imgResult)
    }

    class PreviewViewModel : ViewModel() {
        var savePath = MutableLiveData<String>()
        fun saveImg(imgUrl: String) {
            // The save runs on the IO dispatcher, so postValue is used because it hands the path
            // to the main thread for the observer.
            viewModelScope.launch(Dispatchers.IO) {
                val imgPath = FileUtil.saveImage(imgUrl)
                savePath.postValue(imgPath)
            }
        }
    }
}
