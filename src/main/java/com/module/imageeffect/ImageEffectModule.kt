/*
 * Client for the effect service: each public call uploads local files or encodes a bitmap, asks
 * the service for one named effect, and reports back through a RequestCallback. Effects come in
 * three shapes: a direct result with an image URL, a direct result with Base64 image data, and a
 * task id that poll queries until the task finishes. The upload step subscribes on the io
 * scheduler, and every chain moves to the main thread just before its subscriber.
 */
package com.module.imageeffect

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.util.Base64
import com.module.imageeffect.callback.RequestCallback
import com.module.imageeffect.entity.FileType
import com.module.imageeffect.entity.ProcessState
import com.module.imageeffect.entity.ResultDataWithPictureEffects
import com.module.imageeffect.entity.TaskIdResult
import com.module.imageeffect.repository.GetResultAtOssRepository
import com.module.imageeffect.repository.ImageEffectRepository
import com.module.imageeffect.repository.UploadFileRepository
import com.module.imageeffect.service.AlgoType
import com.module.imageeffect.service.CartoonType
import com.module.imageeffect.util.EffectInterUtils
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import util.ProgressCounter
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * 图片特效：上传图片，请求特效，异步任务每2.5秒查询一次结果；回调都在主线程
 */
@SuppressLint("CheckResult")
object ImageEffectModule {

    /**
     * All three are lateinit, so any effect call before init throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var uploadFileRepository: UploadFileRepository

    private lateinit var imageEffectRepository: ImageEffectRepository

    private lateinit var getResultAtOssRepository: GetResultAtOssRepository

    /**
     * 初始化接口，须先于其他方法调用
     */
    fun init(strDeviceId: String, appId: Long, strProductInfo: String) {
        // Each repository gets the same device ID, app ID and product info; calling init again
        // replaces all three.
        uploadFileRepository = UploadFileRepository(strDeviceId, appId, strProductInfo)
        imageEffectRepository = ImageEffectRepository(strDeviceId, appId, strProductInfo)
        getResultAtOssRepository = GetResultAtOssRepository(strDeviceId, appId, strProductInfo)
    }

    /**
     * 人像动漫化，图片以 PNG 发送
     */
    fun cartoonFace2Image(bitmap: Bitmap, callback: RequestCallback, type: CartoonType) {
        // Compression and encoding run on the calling thread, and only the request is moved to io;
        // PNG is lossless, so the quality of 100 has no effect.
        val png = ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // NO_WRAP keeps the Base64 text on one line, with no line breaks inside the field value.
        val image = Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP)
        imageEffectRepository.pictureEffect("cartoon", mapOf("image" to image, "type" to type.name))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ sendImageUrl(it, callback) }, { sendFailure(it, callback) })
    }

    /**
     * 素描、艺术风格等
     */
    fun humanAnime(file: File, algoType: AlgoType, callback: RequestCallback) {
        // flatMap sends the effect request only after the upload emits its URL; an upload error
        // skips it and goes straight to sendFailure.
        upload(file)
            .flatMap { imageEffectRepository.pictureEffect("human_anime", mapOf("image_url" to it, "algo_type" to algoType.name)) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ sendImageUrl(it, callback) }, { sendFailure(it, callback) })
    }

    /**
     * 年龄变化
     */
    fun ageChange(file: File, age: Int, callback: RequestCallback) {
        // age is sent as its decimal string, e.g. 30 becomes "30"; result and error go to the two
        // subscriber objects built from callback.
        upload(file)
            .flatMap { imageEffectRepository.pictureEffect("age_change", mapOf("image_url" to it, "age" to age.toString())) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ImageEffectModuleAgeChangeResult1(callback), ImageEffectModuleAgeChangeResult2(callback))
    }

    /**
     * 无损放大
     */
    fun losslessZoom(file: File, scale: Int, callback: RequestCallback) {
        // scale is sent as text in the same way, e.g. 2 becomes "2".
        upload(file)
            .flatMap { imageEffectRepository.pictureEffect("lossless_zoom", mapOf("image_url" to it, "scale" to scale.toString())) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ImageEffectModuleLosslessZoomResult1(callback), ImageEffectModuleLosslessZoomResult2(callback))
    }

    /**
     * 照片变清晰，结果为 Base64 图片
     */
    fun photoClear(file: File, callback: RequestCallback) {
        // Uses pictureEffectBase64, so the reply carries image data in place of a URL.
        upload(file)
            .flatMap { imageEffectRepository.pictureEffectBase64("photo_clear", mapOf("image_url" to it)) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ImageEffectModulePhotoClearResult1(callback), ImageEffectModulePhotoClearResult2(callback))
    }

    /**
     * 照片上色，结果为 Base64 图片
     */
    fun photoColoring(file: File, callback: RequestCallback) {
        upload(file)
            .flatMap { imageEffectRepository.pictureEffectBase64("photo_coloring", mapOf("image_url" to it)) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ImageEffectModulePhotoColoring1(callback), ImageEffectModulePhotoColoring2(callback))
    }

    /**
     * 照片变清晰（异步任务）
     */
    fun photoClearAsync(file: File, callback: RequestCallback) {
        // Three stages: upload, create an asynchronous task from the URL, then poll with
        // getResult, reading each result's code to decide when to stop. Every poll result reaches
        // the subscriber, including those before completion, and each call makes a fresh
        // ProgressCounter.
        upload(file)
            .flatMap { imageEffectRepository.createTask("photo_clear_async", mapOf("image_url" to it)) }
            .flatMap { task -> poll(task, { getResultAtOssRepository.getResult(it) }, { it.code }) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                ImageEffectModulePhotoClearAsyncResult5(callback, ProgressCounter()),
                ImageEffectModulePhotoClearAsyncResult6(callback)
            )
    }

    /**
     * 抖拍：把照片中的人脸合成到模板视频
     */
    fun douPai(file: File, templateVideoUrl: String, callback: RequestCallback) {
        // Same task-and-poll path as photoClearAsync, with the template video URL sent next to the
        // photo URL.
        upload(file)
            .flatMap { imageEffectRepository.createTask("dou_pai", mapOf("image_url" to it, "template_url" to templateVideoUrl)) }
            .flatMap { task -> poll(task, { getResultAtOssRepository.getResult(it) }, { it.code }) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ImageEffectModuleDouPai6(callback, ProgressCounter()), ImageEffectModuleDouPai7(callback))
    }

    /**
     * 文生视频：文字配图片生成视频，watermark 为空时不加水印
     */
    fun text2Video(text: String, files: List<File>, watermark: String?, callback: RequestCallback) {
        // Polls with getResultEntity rather than getResult, so the subscriber receives results of
        // that type.
        uploadAll(files)
            .flatMap { imageEffectRepository.createTask("text2video", videoFields(it, text, watermark)) }
            .flatMap { task -> poll(task, { getResultAtOssRepository.getResultEntity(it) }, { it.code }) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ImageEffectModuleText2VideoResult4(callback, ProgressCounter()), ImageEffectModuleText2VideoResult5(callback))
    }

    /**
     * 图文识别：识别图片和文字生成视频，watermark 为空时不加水印
     */
    fun imageTxtDiscern(files: List<File>, text: String, watermark: String?, callback: RequestCallback) {
        // Same as text2Video apart from the effect name and the parameter order.
        uploadAll(files)
            .flatMap { imageEffectRepository.createTask("image_txt_discern", videoFields(it, text, watermark)) }
            .flatMap { task -> poll(task, { getResultAtOssRepository.getResultEntity(it) }, { it.code }) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ImageEffectModuleImageTxtDiscern7(callback, ProgressCounter()), ImageEffectModuleImageTxtDiscern8(callback))
    }

    /**
     * 上传文件，得到文件的 URL；10000 为成功码
     */
    private fun upload(file: File): Observable<String> =
        uploadFileRepository.uploadFile(file, FileType.Photo)
            .subscribeOn(Schedulers.io())
            .map { result ->
                if (result.state == ProcessState.ERROR) {
                    // An ERROR state fails the upload before the code is checked; a throw inside
                    // map becomes an error signal for the chain, and a null state passes on to the
                    // code check.
                    throw Exception("上传失败")
                }
                // Any code other than 10000 fails too, with the server message appended, so a DONE
                // state alone is not enough.
                if (result.code != 10000) {
                    throw Exception("上传失败：${result.message}")
                }
                result.url
            }

    /**
     * concatMap waits for each upload to finish before starting the next, so the URLs keep the
     * order of the files, e.g. [a, b] gives [urlA, urlB]. One failed upload ends the whole call,
     * and an empty list yields an empty URL list that still goes on to create the task.
     */
    private fun uploadAll(files: List<File>): Observable<ArrayList<String>> =
        Observable.fromIterable(files).concatMap { upload(it) }.toList().map { ArrayList(it) }.toObservable()

    /**
     * pics is built by EffectInterUtils.getPics from the URLs and a comma; watermark goes through
     * addwatermark, which receives a null value as it is.
     */
    private fun videoFields(urls: ArrayList<String>, text: String, watermark: String?) = mapOf(
        "pics" to EffectInterUtils.getPics(urls, ","),
        "text" to text,
        "watermark" to EffectInterUtils.addwatermark(watermark)
    )

    /**
     * 每2.5秒查询一次任务结果，直到完成（10000）；每次的结果都交给订阅者
     */
    private fun <T : Any> poll(task: TaskIdResult, query: (String) -> Observable<T>, code: (T) -> Int): Observable<T> {
        // A failed task creation throws here, inside the caller's flatMap, so it arrives as an
        // error and no polling starts.
        if (task.code != 10000) {
            throw Exception(task.message)
        }
        // The first query fires at once, then every 2500 ms (at 0, 2.5 and 5 s and so on); flatMap
        // doesn't wait for a slow query, so queries can overlap.
        return Observable.interval(0L, 2500L, TimeUnit.MILLISECONDS)
            .flatMap { query(task.task_id) }
            .takeUntil {
                // Codes 100603 and 100422 are final failures of a task, as in DressUpFactory.
                if (code(it) == 100603 || code(it) == 100422) {
                    // A throw in the takeUntil predicate ends the stream with an error, which also
                    // stops the interval.
                    throw Exception("合成失败")
                }
                // takeUntil emits the matching item before completing, so the 10000 result is the
                // last one the subscriber gets; any other code keeps the polling going.
                code(it) == 10000
            }
    }

    private fun sendImageUrl(result: ResultDataWithPictureEffects, callback: RequestCallback) {
        // A result without image_url counts as failure even when its code is 10000, and the
        // message falls back to a fixed text.
        if (result.image_url != null) {
            // Direct effects report progress once, at 100, just before the URL.
            callback.onProgress(100)
            callback.onTaskProcessSucceed(result.image_url)
        } else {
            callback.onTaskProcessFailure(result.message ?: "处理失败")
        }
    }

    private fun sendFailure(error: Throwable, callback: RequestCallback) {
        // Errors without a message are reported with the same fixed fallback text.
        callback.onTaskProcessFailure(error.message ?: "处理失败")
    }
}
