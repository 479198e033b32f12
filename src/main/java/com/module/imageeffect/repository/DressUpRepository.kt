/*
 * Wraps the effect service's face-fusion endpoints for two media kinds. Each method fixes the path
 * segment to "pic" or "video", so callers choose a method instead of passing the type. Every call
 * returns a cold Observable that sends its request only when subscribed.
 */
package com.module.imageeffect.repository

import com.module.imageeffect.entity.FaceFusionCategoryResult
import com.module.imageeffect.entity.FaceFusionListResult
import com.module.imageeffect.service.EffectService
import io.reactivex.rxjava3.core.Observable

class DressUpRepository(strDeviceId: String, appId: Long, strProductInfo: String) {
    /**
     * Each repository builds its own service, so its headers and base URL are fixed when it is
     * constructed.
     */
    private val service = EffectService.create(strDeviceId, appId, strProductInfo)

    fun picFaceFusionCategory(): Observable<FaceFusionCategoryResult> = service.faceFusionCategory("pic")

    fun picFaceFusionList(page: Int, pageSize: Int, categoryId: Int): Observable<FaceFusionListResult> =
        service.faceFusionList("pic", page, pageSize, categoryId)

    fun videoFaceFusionCategory(): Observable<FaceFusionCategoryResult> = service.faceFusionCategory("video")

    fun videoFaceFusionList(page: Int, pageSize: Int, categoryId: Int): Observable<FaceFusionListResult> =
        service.faceFusionList("video", page, pageSize, categoryId)
}
