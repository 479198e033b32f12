/*
 * Starts effects on the server by name with form fields. The reply comes in one of three shapes,
 * chosen by which method the caller uses for that effect. mergeFace is a fixed createTask call.
 */
package com.module.imageeffect.repository

import com.module.imageeffect.entity.ResultDataWithPictureEffects
import com.module.imageeffect.entity.ResultDataWithPictureEffects2
import com.module.imageeffect.entity.TaskIdResult
import com.module.imageeffect.service.EffectService
import io.reactivex.rxjava3.core.Observable

class ImageEffectRepository(strDeviceId: String, appId: Long, strProductInfo: String) {
    private val service = EffectService.create(strDeviceId, appId, strProductInfo)

    /**
     * Sends the two URLs as the image_url and template_url form fields of the merge_face effect,
     * so its result arrives as a task id.
     */
    fun mergeFace(faceImageUrl: String, templateVideoUrl: String): Observable<TaskIdResult> =
        createTask("merge_face", mapOf("image_url" to faceImageUrl, "template_url" to templateVideoUrl))

    /** An effect answered at once with the result image's URL. */
    fun pictureEffect(name: String, fields: Map<String, String>): Observable<ResultDataWithPictureEffects> =
        service.pictureEffect(name, fields)

    /** An effect answered at once with the result image in Base64. */
    fun pictureEffectBase64(name: String, fields: Map<String, String>): Observable<ResultDataWithPictureEffects2> =
        service.pictureEffectBase64(name, fields)

    /** An effect answered with a task id, whose result is polled through GetResultAtOssRepository. */
    fun createTask(name: String, fields: Map<String, String>): Observable<TaskIdResult> =
        service.createTask(name, fields)
}
