/*
 * Handles one image-text recognition response: a non-null data.videoUrl completes the task at
 * progress 100, and any other response only advances the shared counter.
 */
package com.module.imageeffect

import com.module.imageeffect.callback.RequestCallback
import com.module.imageeffect.entity.ResultDataEntity
import io.reactivex.rxjava3.functions.Consumer
import util.ProgressCounter

/**
 * 图文识别结果回调 [ResultDataEntity]，未完成时进度每次加 5，最多到 90
 */
class ImageEffectModuleImageTxtDiscern7(val callback: RequestCallback, val progress: ProgressCounter) : Consumer<ResultDataEntity?> {
    override fun accept(bean: ResultDataEntity?) {
        // A null bean or null data counts as not yet finished, the same as a missing videoUrl, so
        // it only nudges progress.
        val videoUrl = bean?.data?.videoUrl
        if (videoUrl != null) {
            callback.onProgress(100)
            callback.onTaskProcessSucceed(videoUrl)
        } else {
            if (progress.value < 90) {
                progress.value = progress.value + 5
                callback.onProgress(progress.value)
            }
        }
    }
}
