/*
 * Downloads a remote file to the device and reports the saved path through one callback, or null
 * on any failure. init must run before downloadFile, because the repository is a lateinit field
 * that only init sets.
 */
package com.module.imageeffect.util

import android.content.Context
import com.module.imageeffect.repository.DownloadFileRepository
import com.module.imageeffect.service.dowload
import com.module.imageeffect.service.getSuffix

object DownloadFactory {
    /**
     * Unset until init runs; calling downloadFile first throws.
     */
    private lateinit var downloadFileRepository: DownloadFileRepository

    fun init(strDeviceId: String, appId: Long, strProductInfo: String) {
        downloadFileRepository = DownloadFileRepository(strDeviceId, appId, strProductInfo)
    }

    suspend fun downloadFile(
        context: Context,
        fileName: String,
        url: String,
        callback: (String?) -> Unit
    ) {
        val result = downloadFileRepository.downloadFile(url)
        // A failed response ends here with callback(null), so dowload is never started.
        if (!result.isSuccessful) {
            callback(null)
            return
        }
        dowload(context, result) {
            // Saved name is fileName plus the url's suffix, e.g. "photo" with ".png" gives
            // "photo.png".
            setSetFileName { String.format("%s%s", fileName, url.getSuffix()) }

            success {
                callback(it.path)
            }

            error {
                callback(null)
            }

            // Progress updates are ignored.
            process { _, _, _ -> }
        }.apply {
            this.startDowload()
        }
    }
}
