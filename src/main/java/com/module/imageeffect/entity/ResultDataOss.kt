package com.module.imageeffect.entity

/**
 * 异步任务结果，完成前 video_url 为 null
 */
data class ResultDataOss(val code: Int, val message: String?, val video_url: String?)
