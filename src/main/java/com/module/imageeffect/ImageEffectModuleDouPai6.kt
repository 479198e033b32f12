/*
 * Handles one douPai status response: a video_url finishes the task at progress 100, and any other
 * response only advances the shared progress counter.
 */
package com.module.imageeffect

import com.module.imageeffect.callback.RequestCallback
import com.module.imageeffect.entity.ResultDataOss
import io.reactivex.rxjava3.functions.Consumer
import util.ProgressCounter

/**
 * douPai 结果回调 [ResultDataOss]，未完成时进度每次加 5，最多到 90
 */
class ImageEffectModuleDouPai6(val callback: RequestCallback, val progress: ProgressCounter) : Consumer<ResultDataOss?> {
    override fun accept(bean: ResultDataOss?) {
        if (bean?.video_url != null) {
            callback.onProgress(100)
            callback.onTaskProcessSucceed(bean.video_url)
        } else {
            // Progress builds up across calls in the counter passed in: starting from 0 it reports
            // 5, 10 … 90, then stays silent.
            if (progress.value < 90) {
                progress.value = progress.value + 5
                callback.onProgress(progress.value)
            }
        }
    }
}
