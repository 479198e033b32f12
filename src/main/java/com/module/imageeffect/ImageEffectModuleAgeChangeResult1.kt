/*
 * Maps one age-change response to callback events: success is reported only when image_url is
 * present, and failure only when a message is present.
 */
package com.module.imageeffect

import com.module.imageeffect.callback.RequestCallback
import com.module.imageeffect.entity.ResultDataWithPictureEffects
import io.reactivex.rxjava3.functions.Consumer
import util.ResultReporter

/**
 * 年龄变化结果回调 [ResultDataWithPictureEffects]
 */
class ImageEffectModuleAgeChangeResult1(val callback: RequestCallback) : Consumer<ResultDataWithPictureEffects?> {
    override fun accept(bean: ResultDataWithPictureEffects?) {
        if (bean?.image_url != null) {
            callback.onProgress(100)
            val url = bean.image_url
            ResultReporter.report(url)
            callback.onTaskProcessSucceed(url)
        } else {
            // A null bean, or one with neither image_url nor message, triggers no callback at all.
            bean?.message?.let { callback.onTaskProcessFailure(it) }
        }
    }
}
