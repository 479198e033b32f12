/*
 * Lets the user pick one of four effect cards, opens the camera, and sends the returned picture to
 * the image effect module through a view model. Each card passes a block to Permissions.request
 * for storage and camera permissions, and that block opens the camera and records the chosen
 * AlgoType in a field that is saved across recreation. onActivityResult reads that field to route
 * the bitmap to one of two module calls. The nested view model is the module's callback and turns
 * failure and success into LiveData for loading, toast and result URL. The fragment observes these
 * to show a progress dialog, a toast or the preview screen.
 */
package com.bravotra.nicepic.ui.fragment.home

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.bravotra.nicepic.R
import com.bravotra.nicepic.databinding.FragmentHomeBinding
import com.bravotra.nicepic.ext.go
import com.bravotra.nicepic.ext.observe
import com.bravotra.nicepic.ui.activity.Permissions
import com.bravotra.nicepic.ui.activity.PreviewActivity
import com.bravotra.nicepic.utils.FileUtil
import com.module.imageeffect.ImageEffectModule
import com.module.imageeffect.callback.RequestCallback
import com.module.imageeffect.service.AlgoType
import com.module.imageeffect.service.CartoonType

import java.io.File

class HomeFragment : Fragment() {
    private lateinit var binding: FragmentHomeBinding

    /**
     * Matched in onActivityResult so only this fragment's camera launch is handled.
     */
    private val REQUEST_IMAGE_CAPTURE = 1
    var ishowLoading = MutableLiveData<Boolean>()
    /**
     * Read in onActivityResult, so a card must be clicked before a camera result arrives.
     */
    lateinit var algoType: AlgoType
    companion object {
        @JvmStatic
        fun newInstance() = HomeFragment()
    }

    /**
     * Created on first access in initObserver and scoped to the fragment, so an ongoing request's
     * state outlives view recreation.
     */
    private val viewModel: HomeViewModel by lazy {
        ViewModelProvider(this, HomeViewModelFactory()).get(HomeViewModel::class.java)
    }

    /**
     * Cards 1 and 2 both choose CARTOON, card 3 SKETCH and card 4 ART_STYLE; algoType is set after
     * openCamera, but the camera result comes back later, so it is set in time.
     */
    private fun initEvent() {
        binding.carView1.setOnClickListener {
            Permissions.request(requireContext(), {
                openCamera()
                algoType = AlgoType.CARTOON
            }, null, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        }
        binding.carView2.setOnClickListener {
            Permissions.request(requireContext(), {
                openCamera()
                algoType = AlgoType.CARTOON
            }, null, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        }
        binding.carView3.setOnClickListener {
            Permissions.request(requireContext(), {
                openCamera()
                algoType = AlgoType.SKETCH
            }, null, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        }
        binding.carView4.setOnClickListener {
            Permissions.request(requireContext(), {
                openCamera()
                algoType = AlgoType.ART_STYLE
            }, null, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        }
    }

    private fun initObserver() {
        // Built once per view and non-cancelable, so it stays up until isShowLoading turns false.
        val progressDialog =
            ProgressDialog(requireContext(), R.style.loadingDialogTheme)
        progressDialog.setMessage("请稍等...")
        progressDialog.setCancelable(false)
        observe(viewModel.isShowLoading) {
            if (it) {
                progressDialog.show()
            } else {
                progressDialog.dismiss()
            }
        }
        // Each value is cleared once handled, so the observers of a recreated view don't get it again.
        observe(viewModel.imgUrl) {
            it ?: return@observe
            viewModel.imgUrl.value = null
            // The result URL is sent to PreviewActivity under the key param_one.
            requireContext().go(PreviewActivity::class.java, "param_one" to it)
        }
        observe(viewModel.toast) {
            it ?: return@observe
            viewModel.toast.value = null
            Toast.makeText(requireContext(), it, Toast.LENGTH_LONG).show()

        }
    }

    @SuppressLint("SuspiciousIndentation")
    fun openCamera() {
        // Without EXTRA_OUTPUT, the camera app returns only a small thumbnail bitmap in the result
        // extras under "data".
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == Activity.RESULT_OK) {
            // With no bitmap, it returns before any request, so the loading dialog is never shown.
            val imageBitmap = data?.extras?.get("data") as? Bitmap ?: return
            // CARTOON sends the bitmap straight to the module; every other type is first written to
            // a compressed file and sent as a File.
            if (algoType == AlgoType.CARTOON) {
                viewModel.cartoonFace2Image(imageBitmap)
            } else {
                // The compressed file's path comes back as a string and is wrapped in a File for
                // the module.
                val filePath = FileUtil.compressCameraFile(requireContext(), imageBitmap)
                viewModel.humanAnime(algoType, File(filePath))
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restored here, since the camera result may reach a fragment recreated while the camera was open.
        (savedInstanceState?.getSerializable("algoType") as AlgoType?)?.let { algoType = it }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // When no card has been clicked, algoType is still unset and would throw if read, so
        // nothing is saved.
        if (::algoType.isInitialized) outState.putSerializable("algoType", algoType)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding must exist before initEvent and initObserver, which reach its views.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_home, container, false)
        initEvent()
        initObserver()
        Log.d("HomeFragment", Companion.javaClass.simpleName)
        return binding.root
    }


    /**
     * Passes itself as RequestCallback, so the module's results come back to these overrides. Each
     * assignment to a value is a LiveData setValue, which must run on the main thread.
     */
    class HomeViewModel : ViewModel(), RequestCallback {
        var isShowLoading = MutableLiveData<Boolean>()
        var imgUrl = MutableLiveData<String>()
        var toast = MutableLiveData<String>()

        fun cartoonFace2Image(bitmap: Bitmap) {
            // Raised before the call so the dialog shows until a failure or success callback
            // lowers it.
            isShowLoading.value = true
            ImageEffectModule.cartoonFace2Image(bitmap, this, CartoonType.anime)
        }

        fun humanAnime(algoType: AlgoType, imgFile: File) {
            isShowLoading.value = true
            ImageEffectModule.humanAnime(imgFile, algoType, this)
        }

        /**
         * Progress is only logged and changes no LiveData.
         */
        override fun onProgress(progress: Int) {
            Log.d("zh", "onProgress: $progress")
        }

        override fun onTaskProcessFailure(message: String) {
            Log.d("zh", "onTaskProcessFailure: $message")
            isShowLoading.value = false
            // The message reaches the fragment's toast observer, which clears it after showing.
            toast.value = message
        }

        override fun onTaskProcessSucceed(url: String) {
            Log.d("zh", "onTaskProcessSucceed: $url")
            isShowLoading.value = false
            // Setting the URL makes the fragment open PreviewActivity.
            imgUrl.value = url
        }

        override fun onTaskProcessSucceedBase64(base64: String) {
            Log.d("zh", "onTaskProcessSucceedBase64: $base64")
            // A base64 result only hides the dialog and triggers no navigation or toast.
            isShowLoading.value = false
        }

    }
}
