/*
 * Receives the progress, the failure and the two kinds of success of an effect task: a URL or
 * Base64 data.
 */
package com.module.imageeffect.callback

/**
 * 特效任务回调，在主线程回调
 */
interface RequestCallback {
    fun onProgress(progress: Int)

    fun onTaskProcessFailure(message: String)

    fun onTaskProcessSucceed(url: String)

    fun onTaskProcessSucceedBase64(base64: String)
}
