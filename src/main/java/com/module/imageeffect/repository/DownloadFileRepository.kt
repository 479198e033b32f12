/*
 * Downloads a URL through the effect service as a suspend call and returns the raw Retrofit
 * response, with its body unparsed.
 */
package com.module.imageeffect.repository

import com.module.imageeffect.service.EffectService
import okhttp3.ResponseBody
import retrofit2.Response

class DownloadFileRepository(strDeviceId: String, appId: Long, strProductInfo: String) {
    /**
     * The service is built from the same device, app and product values that the other
     * repositories take.
     */
    private val service = EffectService.create(strDeviceId, appId, strProductInfo)

    suspend fun downloadFile(url: String): Response<ResponseBody> = service.download(url)
}
