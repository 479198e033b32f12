/*
 * Fetches a task's outcome by its id from one result endpoint, decoded as either ResultDataOss or
 * ResultDataEntity, depending on which method the caller picks for the reply shape it expects.
 */
package com.module.imageeffect.repository

import com.module.imageeffect.entity.ResultDataEntity
import com.module.imageeffect.entity.ResultDataOss
import com.module.imageeffect.service.EffectService
import io.reactivex.rxjava3.core.Observable

class GetResultAtOssRepository(strDeviceId: String, appId: Long, strProductInfo: String) {
    private val service = EffectService.create(strDeviceId, appId, strProductInfo)

    fun getResult(taskId: String): Observable<ResultDataOss> = service.getResult(taskId)

    fun getResultEntity(taskId: String): Observable<ResultDataEntity> = service.getResultEntity(taskId)
}
