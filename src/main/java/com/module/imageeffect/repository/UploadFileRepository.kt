/*
 * Uploads a local file as a raw octet-stream body, with its type and file name passed separately
 * as query parameters.
 */
package com.module.imageeffect.repository

import com.module.imageeffect.entity.FileType
import com.module.imageeffect.entity.UploadResult
import com.module.imageeffect.service.EffectService
import io.reactivex.rxjava3.core.Observable
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File

class UploadFileRepository(strDeviceId: String, appId: Long, strProductInfo: String) {
    private val service = EffectService.create(strDeviceId, appId, strProductInfo)

    /**
     * The query carries the enum constant's name in lower case and the file's bare name without
     * its directory; asRequestBody reads the file only when the request is written.
     */
    fun uploadFile(file: File, type: FileType): Observable<UploadResult> =
        service.upload(type.name.lowercase(), file.name, file.asRequestBody("application/octet-stream".toMediaType()))
}
