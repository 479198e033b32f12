/*
 * Sets up the process-wide context holder as soon as the process starts, and leaves the
 * image-effect SDK to be started later through initSdk.
 */
package com.bravotra.nicepic

import android.app.Application
import com.bravotra.nicepic.config.ProfileConfig
import com.bravotra.nicepic.utils.AppUtil
import com.bravotra.nicepic.utils.ContextProvider
import com.module.imageeffect.ImageEffectModule

class MyApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        ContextProvider.init(this)
    }

    /**
     * Starts the image-effect SDK; called only once the user has agreed to the privacy terms.
     */
    fun initSdk() {
        // A null Android ID is passed on as an empty device ID.
        ImageEffectModule.init(AppUtil.getAndroidID(true) ?: "", ProfileConfig.APP_ID, ProfileConfig.PRODUCT_INFO)
    }
}
