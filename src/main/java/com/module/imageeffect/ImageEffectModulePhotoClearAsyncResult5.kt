/*
 * Handles one asynchronous photo-clear status response: a video_url completes the task, and
 * anything else counts as still running and only moves progress.
 */
package com.module.imageeffect

import com.module.imageeffect.callback.RequestCallback
import com.module.imageeffect.entity.ResultDataOss
import io.reactivex.rxjava3.functions.Consumer
import util.ProgressCounter

/**
 * 照片变清晰（异步）结果回调 [ResultDataOss]，未完成时进度每次加 5，最多到 90
 */
class ImageEffectModulePhotoClearAsyncResult5(val callback: RequestCallback, val progress: ProgressCounter) : Consumer<ResultDataOss?> {
    override fun accept(bean: ResultDataOss?) {
        if (bean?.video_url != null) {
            callback.onProgress(100)
            callback.onTaskProcessSucceed(bean.video_url)
        } else {
            // Once progress reaches 90, further pending responses emit nothing, so 100 is reached
            // only through a video_url.
            if (progress.value < 90) {
                progress.value = progress.value + 5
                callback.onProgress(progress.value)
            }
        }
    }
}
