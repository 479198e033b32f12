/*
 * Acts as a singleton entry point that lets an app upload a face photo, merge it with a template
 * video on a remote service, and poll until the merged result is ready. It also offers four
 * lookups for picture and video categories and template lists. init must run before anything else,
 * because every method reads the lateinit repositories it builds; calling another method first
 * throws UninitializedPropertyAccessException. Each request does its work on the io scheduler and
 * reports to the callback on the Android main thread. A response code of 10000 means success
 * throughout.
 */
package com.module.imageeffect

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers

import android.annotation.SuppressLint

import com.module.imageeffect.callback.DressUpRequestCallback
import com.module.imageeffect.callback.RequestCallback
import com.module.imageeffect.entity.FileType
import com.module.imageeffect.entity.ProcessState
import com.module.imageeffect.entity.TaskIdResult
import com.module.imageeffect.repository.DressUpRepository
import com.module.imageeffect.repository.GetResultAtOssRepository
import com.module.imageeffect.repository.ImageEffectRepository
import com.module.imageeffect.repository.UploadFileRepository

import java.io.File
import java.util.concurrent.TimeUnit

/**
 * 生成图片或者视频的工具类，负责和外部APP打交道
 * 简单点说就是用我的方法，就能生成一张图片或者视频
 *
 */
object DressUpFactory {

    //上传文件
    private lateinit var uploadFileRepository: UploadFileRepository

    //图片合成
    private lateinit var imageEffectRepository: ImageEffectRepository

    //拿到合成结果
    private lateinit var getResultAtOssRepository: GetResultAtOssRepository

    //分类列表
    private lateinit var dressUpRepository: DressUpRepository

    /**
     * 初始化接口
     */
    fun init(strDeviceId: String, appId: Long, strProductInfo: String) {
        // All four repositories get the same device id, app id and product info, and calling init
        // again replaces every one of them.
        uploadFileRepository = UploadFileRepository(strDeviceId, appId, strProductInfo)
        imageEffectRepository = ImageEffectRepository(strDeviceId, appId, strProductInfo)
        getResultAtOssRepository = GetResultAtOssRepository(strDeviceId, appId, strProductInfo)
        dressUpRepository = DressUpRepository(strDeviceId, appId, strProductInfo)
    }

    /**
     * 合成图片或者视频
     */
    @SuppressLint("CheckResult")
    fun faceFusion(faceImage: File, templateVideoUrl: String, callback: RequestCallback) {
        // These locals are captured by the lambdas below; progress is written both by the upload
        // step and by the final handler, so its value carries across the whole chain.
        var faceImageUrl = ""
        var progress = 0
        // Only builds the upload Observable; nothing is sent until subscribe is called.
        val upload = uploadFileRepository.uploadFile(faceImage, FileType.Photo)
        var id :TaskIdResult ?=null

        // This catch only sees exceptions thrown while the chain is built and subscribed;
        // exceptions thrown inside operators such as doOnNext or takeUntil reach the onError
        // lambda instead.
        try {
            upload
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { result ->
                    faceImageUrl = result.url
                    // 20 is reported before the state and code checks, so a failed upload still
                    // reports 20 before the failure.
                    progress = 20
                    callback.onProgress(progress)
                    if (result.state == ProcessState.ERROR) {
                        // Throwing inside doOnNext ends the stream, and its message reaches
                        // onTaskProcessFailure through the onError lambda.
                        throw Exception("上传失败")
                    }
                    if (result.code != 10000) {
                        throw Exception("上传失败：${result.message}")
                    }
                }
                .observeOn(Schedulers.io())
                .flatMap {
                    // The upload emission itself is ignored; the merge uses the URL captured in
                    // faceImageUrl.
                    imageEffectRepository.mergeFace(
                        faceImageUrl,
                        templateVideoUrl
                    )
                }
                .flatMap {
                    // Kept in id so the polling lambda can read the task id on each tick.
                    id = it
                    // 每2.5秒查询一次合成结果，直到合成完成
                    Observable.interval(0L, 2500L, TimeUnit.MILLISECONDS)
                        .flatMap {
                            // id was set just above, so it is non-null here; each tick starts a
                            // new result query, and flatMap does not wait for a slow query before
                            // the next tick.
                            getResultAtOssRepository.getResult(id!!.task_id)
                        }
                        .takeUntil {
                            // 100603 and 100422 stop polling with an error, 10000 emits that
                            // result and completes, and any other code emits the result and keeps
                            // polling.
                            if (it.code == 100603 || it.code == 100422) {
                                throw Exception("合成失败")
                            }
                            it.code == 10000
                        }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    // 全部完成（有结果）
                    if (result?.video_url != null) {
                        // Only a result carrying video_url counts as done, whatever its code.
                        callback.onProgress(100)
                        callback.onTaskProcessSucceed(result.video_url)
                    } else {
                        // 中间进度处理
                        if (progress < 90) {
                            // Each pending result adds 5, capped at 90: from 20, the 14th pending
                            // result brings it to 90, and later ones leave it there.
                            progress += 5
                            callback.onProgress(progress)
                        }
                    }
                },
                    {
                        // An error with no message still fails, with a general one.
                        (it?.message ?: "处理失败").let { message ->
                            callback.onTaskProcessFailure(
                                message
                            )
                        }
                    })
        } catch (e: Exception) {
            // An exception with a null message produces no callback here, unlike the onError
            // lambda, which falls back to a fixed text.
            e.message?.let {
                callback.onTaskProcessFailure(it)
            }
        }
    }


    /**
     * 分类列表
     */
    @SuppressLint("CheckResult")
    fun getPicFaceFusionCategory(
        callback: DressUpRequestCallback
    ) {
        // The four list methods share this shape: query on io, then report on the main thread.
        val request = dressUpRepository.picFaceFusionCategory()
        try {
            request
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // A null result or a code other than 10000 counts as failure.
                    if (it != null && it.code == 10000) {
                        callback.onTaskProcessSucceed(it)
                    } else {
                        // If that failed result has no message, the callback gets nothing at all.
                        it?.message?.let {
                            callback.onTaskProcessFailure(it)
                        }
                    }
                },
                    {
                        (it?.message ?: "处理失败").let {
                            // A stream error with no message still reaches the callback, using the
                            // fixed fallback text.
                            callback.onTaskProcessFailure(it)
                        }
                    })
        } catch (e: Exception) {
            e.message?.let {
                callback.onTaskProcessFailure(it)
            }
        }


    }


    /**
     * 图片合成资源列表
     */
    @SuppressLint("CheckResult")
    fun getPicFaceFusionList(
        page: Int,
        pageSize: Int,
        categoryId: Int,
        callback: DressUpRequestCallback
    ) {
        // page, pageSize and categoryId pass to the repository unchanged; no range checks are made
        // here.
        val request = dressUpRepository.picFaceFusionList(page, pageSize, categoryId)
        try {
            request
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (it != null && it.code == 10000) {
                        // The whole response object is handed over, not just its list.
                        callback.onTaskProcessSucceed(it)
                    } else {
                        it?.message?.let {
                            callback.onTaskProcessFailure(it)
                        }
                    }
                },
                    {
                        (it?.message ?: "处理失败").let {
                            callback.onTaskProcessFailure(it)
                        }
                    })
        } catch (e: Exception) {
            e.message?.let {
                callback.onTaskProcessFailure(it)
            }
        }


    }


    /**
     * 分类列表
     */
    @SuppressLint("CheckResult")
    fun getVideoFaceFusionCategory(
        callback: DressUpRequestCallback
    ) {
        // Same flow as the picture category lookup, against the video category source.
        val request = dressUpRepository.videoFaceFusionCategory()
        try {
            request
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Success again requires a non-null result with code 10000.
                    if (it != null && it.code == 10000) {
                        callback.onTaskProcessSucceed(it)
                    } else {
                        it?.message?.let {
                            callback.onTaskProcessFailure(it)
                        }
                    }
                },
                    {
                        (it?.message ?: "处理失败").let {
                            callback.onTaskProcessFailure(it)
                        }
                    })
        } catch (e: Exception) {
            e.message?.let {
                callback.onTaskProcessFailure(it)
            }
        }


    }


    /**
     * 视频合成资源列表
     */
    @SuppressLint("CheckResult")
    fun getVideoFaceFusionList(
        page: Int,
        pageSize: Int,
        categoryId: Int,
        callback: DressUpRequestCallback
    ) {
        // Same paging arguments as the picture list, sent to the video list source.
        val request = dressUpRepository.videoFaceFusionList(page, pageSize, categoryId)
        try {
            request
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Results with any other code go to the failure branch below, if they carry a
                    // message.
                    if (it != null && it.code == 10000) {
                        callback.onTaskProcessSucceed(it)
                    } else {
                        it?.message?.let {
                            callback.onTaskProcessFailure(it)
                        }
                    }
                },
                    {
                        (it?.message ?: "处理失败").let {
                            callback.onTaskProcessFailure(it)
                        }
                    })
        } catch (e: Exception) {
            // As above, a thrown exception without a message is dropped silently.
            e.message?.let {
                callback.onTaskProcessFailure(it)
            }
        }


    }


}
