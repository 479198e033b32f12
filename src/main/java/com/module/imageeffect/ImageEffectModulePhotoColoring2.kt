package com.module.imageeffect

import com.module.imageeffect.callback.RequestCallback
import io.reactivex.rxjava3.functions.Consumer

/**
 * 照片上色错误回调 [Throwable]
 */
class ImageEffectModulePhotoColoring2(val callback: RequestCallback) : Consumer<Throwable?> {
    override fun accept(t: Throwable?) {
        // An error with no message still fails, with a general one.
        callback.onTaskProcessFailure(t?.message ?: "处理失败")
    }
}
