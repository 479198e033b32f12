package com.module.imageeffect

import com.module.imageeffect.callback.RequestCallback
import io.reactivex.rxjava3.functions.Consumer

/**
 * 无损放大错误回调 [Throwable]
 */
class ImageEffectModuleLosslessZoomResult2(val callback: RequestCallback) : Consumer<Throwable?> {
    override fun accept(t: Throwable?) {
        // An error with no message still fails, with a general one.
        callback.onTaskProcessFailure(t?.message ?: "处理失败")
    }
}
