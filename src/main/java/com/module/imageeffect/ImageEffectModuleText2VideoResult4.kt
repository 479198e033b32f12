/*
 * Handles one text-to-video status response: a null videoUrl at any level means the task is still
 * running and only advances the shared counter, while any non-null videoUrl ends the task.
 */
package com.module.imageeffect

import com.module.imageeffect.callback.RequestCallback
import com.module.imageeffect.entity.ResultDataEntity
import io.reactivex.rxjava3.functions.Consumer
import util.ProgressCounter
import util.ResultReporter

/**
 * 文生视频结果回调 [ResultDataEntity]，未完成时进度每次加 5，最多到 90
 */
class ImageEffectModuleText2VideoResult4(val callback: RequestCallback, val progress: ProgressCounter) : Consumer<ResultDataEntity?> {
    override fun accept(bean: ResultDataEntity?) {
        val videoUrl = bean?.data?.videoUrl
        if (videoUrl != null) {
            callback.onProgress(100)
            // Progress 100 and ResultReporter.report happen for every non-null videoUrl, including
            // an empty one that then fails.
            ResultReporter.report(videoUrl)
            // An empty videoUrl is a finished task with no video, so it fails.
            if (videoUrl.isNotEmpty()) {
                callback.onTaskProcessSucceed(videoUrl)
            } else {
                callback.onTaskProcessFailure("处理失败")
            }
        } else {
            // Starting from 0, successive pending calls report 5, 10 … 90, then nothing.
            if (progress.value < 90) {
                progress.value = progress.value + 5
                callback.onProgress(progress.value)
            }
        }
    }
}
