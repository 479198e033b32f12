package com.module.imageeffect

import com.module.imageeffect.callback.RequestCallback
import io.reactivex.rxjava3.functions.Consumer

/**
 * 无损放大错误回调 [Throwable]
 */
class ImageEffectModuleLosslessZoomResult2(val callback: RequestCallback) : Consumer<Throwable?> {
    override fun accept(t: Throwable?) {
        // A null throwable or null message sends no failure callback.
        t?.message?.let { callback.onTaskProcessFailure(it) }
    }
}
