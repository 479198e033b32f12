/*
 * Maps one lossless-zoom response to callback events: an image_url means progress 100, then
 * ResultReporter.report, then success with that URL.
 */
package com.module.imageeffect

import com.module.imageeffect.callback.RequestCallback
import com.module.imageeffect.entity.ResultDataWithPictureEffects
import io.reactivex.rxjava3.functions.Consumer
import util.ResultReporter

/**
 * 无损放大结果回调 [ResultDataWithPictureEffects]
 */
class ImageEffectModuleLosslessZoomResult1(val callback: RequestCallback) : Consumer<ResultDataWithPictureEffects?> {
    override fun accept(bean: ResultDataWithPictureEffects?) {
        if (bean?.image_url != null) {
            callback.onProgress(100)
            val url = bean.image_url
            ResultReporter.report(url)
            callback.onTaskProcessSucceed(url)
        } else {
            // Without image_url the only possible output is the message as a failure; a null bean
            // or null message leaves the callback untouched.
            bean?.message?.let { callback.onTaskProcessFailure(it) }
        }
    }
}
