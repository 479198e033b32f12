/*
 * Maps one photo-coloring response to callback events: a non-null image is reported and passed on
 * as a Base64 success at progress 100.
 */
package com.module.imageeffect

import com.module.imageeffect.callback.RequestCallback
import com.module.imageeffect.entity.ResultDataWithPictureEffects2
import io.reactivex.rxjava3.functions.Consumer
import util.ResultReporter

/**
 * 照片上色结果回调 [ResultDataWithPictureEffects2]，结果为 Base64 图片
 */
class ImageEffectModulePhotoColoring1(val callback: RequestCallback) : Consumer<ResultDataWithPictureEffects2?> {
    override fun accept(bean: ResultDataWithPictureEffects2?) {
        if (bean?.image != null) {
            callback.onProgress(100)
            val image = bean.image
            ResultReporter.report(image)
            callback.onTaskProcessSucceedBase64(image)
        } else {
            // If image is null, only a non-null message becomes a failure; otherwise no callback
            // fires.
            bean?.message?.let { callback.onTaskProcessFailure(it) }
        }
    }
}
