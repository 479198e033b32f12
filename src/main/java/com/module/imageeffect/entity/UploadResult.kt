/*
 * Shape of an upload reply; the url is used only when state is not ERROR and code is 10000.
 */
package com.module.imageeffect.entity

data class UploadResult(val code: Int, val message: String?, val state: ProcessState?, val url: String)
