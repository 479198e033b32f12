/*
 * Shape of a video task result, whose video URL sits in an optional nested data object.
 */
package com.module.imageeffect.entity

data class ResultDataEntity(val code: Int, val message: String?, val data: Data?) {
    data class Data(val videoUrl: String?)
}
