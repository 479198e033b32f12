/*
 * Declares the effect server's Retrofit API and builds it. create adds an OkHttp interceptor that
 * stamps every request with device id, app id and URL-encoded product info headers. It then binds
 * the interface to ServiceConfig.baseUrl, with Gson decoding and RxJava3 Observables for every
 * call but the suspending download. The three effect calls share one path and differ only in the
 * reply type, as do the two result calls.
 */
package com.module.imageeffect.service

import com.module.imageeffect.entity.FaceFusionCategoryResult
import com.module.imageeffect.entity.FaceFusionListResult
import com.module.imageeffect.entity.ResultDataEntity
import com.module.imageeffect.entity.ResultDataOss
import com.module.imageeffect.entity.ResultDataWithPictureEffects
import com.module.imageeffect.entity.ResultDataWithPictureEffects2
import com.module.imageeffect.entity.TaskIdResult
import com.module.imageeffect.entity.UploadResult
import io.reactivex.rxjava3.core.Observable
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Streaming
import retrofit2.http.Url
import java.net.URLEncoder

/**
 * The effect server's API. Effects are named in the path; results come as an image URL, a Base64
 * image or a task id to poll.
 */
interface EffectService {
    /**
     * Not multipart: the body goes as is, with the media type the caller gave it.
     */
    @POST("upload")
    fun upload(@Query("type") type: String, @Query("name") name: String, @Body file: RequestBody): Observable<UploadResult>

    @FormUrlEncoded
    @POST("effect/{name}")
    fun pictureEffect(@Path("name") name: String, @FieldMap fields: Map<String, String>): Observable<ResultDataWithPictureEffects>

    @FormUrlEncoded
    @POST("effect/{name}")
    fun pictureEffectBase64(@Path("name") name: String, @FieldMap fields: Map<String, String>): Observable<ResultDataWithPictureEffects2>

    @FormUrlEncoded
    @POST("effect/{name}")
    fun createTask(@Path("name") name: String, @FieldMap fields: Map<String, String>): Observable<TaskIdResult>

    @GET("result")
    fun getResult(@Query("task_id") taskId: String): Observable<ResultDataOss>

    @GET("result")
    fun getResultEntity(@Query("task_id") taskId: String): Observable<ResultDataEntity>

    @GET("facefusion/{type}/category")
    fun faceFusionCategory(@Path("type") type: String): Observable<FaceFusionCategoryResult>

    @GET("facefusion/{type}/list")
    fun faceFusionList(
        @Path("type") type: String,
        @Query("page") page: Int,
        @Query("page_size") pageSize: Int,
        @Query("category_id") categoryId: Int
    ): Observable<FaceFusionListResult>

    @Streaming
    @GET
    suspend fun download(@Url url: String): Response<ResponseBody>

    companion object {
        /**
         * Every request carries the device id, app id and product info given to init.
         */
        fun create(strDeviceId: String, appId: Long, strProductInfo: String): EffectService {
            // header() replaces any header of the same name instead of adding a second one.
            val client = OkHttpClient.Builder().addInterceptor { chain ->
                chain.proceed(
                    chain.request().newBuilder()
                        .header("device-id", strDeviceId)
                        .header("app-id", appId.toString())
                        .header("product-info", URLEncoder.encode(strProductInfo, "UTF-8"))
                        .build()
                )
            }.build()
            // baseUrl is read once here, so a later change to ServiceConfig.baseUrl affects only
            // services created afterwards; Retrofit requires it to end in a slash.
            return Retrofit.Builder()
                .baseUrl(ServiceConfig.baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build()
                .create(EffectService::class.java)
        }
    }
}
