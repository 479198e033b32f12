package com.module.imageeffect.entity

/**
 * image 为 Base64 编码的图片
 */
data class ResultDataWithPictureEffects2(val code: Int, val message: String?, val image: String?)
