/*
 * Receives the outcome of a category or resource list request; success arrives untyped, and the
 * receiver must cast it.
 */
package com.module.imageeffect.callback

/**
 * 分类和资源列表回调，result 为 FaceFusionCategoryResult 或 FaceFusionListResult
 */
interface DressUpRequestCallback {
    fun onTaskProcessSucceed(result: Any)

    fun onTaskProcessFailure(message: String)
}
