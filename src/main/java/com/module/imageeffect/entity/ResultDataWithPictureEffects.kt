/*
 * Shape of a direct effect reply; sendImageUrl treats a null image_url as a failure.
 */
package com.module.imageeffect.entity

data class ResultDataWithPictureEffects(val code: Int, val message: String?, val image_url: String?)
