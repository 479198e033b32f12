package com.module.imageeffect

import com.bravotra.nicepic.testing.TestSupport
import com.module.imageeffect.callback.DressUpRequestCallback
import com.module.imageeffect.entity.FaceFusionCategoryResult
import com.module.imageeffect.entity.FaceFusionListResult
import com.module.imageeffect.service.ServiceConfig
import com.module.imageeffect.util.DownloadFactory
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class DressUpFactoryTest {
    @Before
    fun setUp() {
        TestSupport.startServer()
        DressUpFactory.init("device-1", 7L, "nicepic")
    }

    @Test
    fun faceFusionReportsProgressAndTheMergedImage() {
        val r = Recorder().also { DressUpFactory.faceFusion(pngFile(), "template.mp4", it) }.await()
        assertEquals(listOf(20, 25, 100), r.progress)
        assertEquals(INVERTED, urlPixel(r.url))
    }

    @Test
    fun emptyUploadFailsWithTheServersMessage() {
        val r = Recorder().also { DressUpFactory.faceFusion(File.createTempFile("empty", ".png"), "", it) }.await()
        assertEquals("上传失败：上传文件为空", r.failure)
        assertEquals(listOf(20), r.progress)
    }

    @Test
    fun categoriesAndPagedLists() {
        val results = mutableListOf<Any>()
        val callback = object : DressUpRequestCallback {
            override fun onTaskProcessSucceed(result: Any) {
                results += result
            }

            override fun onTaskProcessFailure(message: String) {
                results += message
            }
        }
        DressUpFactory.getPicFaceFusionCategory(callback)
        TestSupport.waitUntil { results.size == 1 }
        DressUpFactory.getPicFaceFusionList(2, 2, 1, callback)
        TestSupport.waitUntil { results.size == 2 }
        DressUpFactory.getVideoFaceFusionCategory(callback)
        TestSupport.waitUntil { results.size == 3 }
        DressUpFactory.getVideoFaceFusionList(1, 10, 2, callback)
        TestSupport.waitUntil { results.size == 4 }
        assertEquals(listOf("古风", "职业"), (results[0] as FaceFusionCategoryResult).data?.map { it.name })
        val page = results[1] as FaceFusionListResult
        assertEquals(3, page.total)
        assertEquals(listOf("唐装"), page.data?.map { it.name })
        assertEquals(listOf("舞蹈", "节日"), (results[2] as FaceFusionCategoryResult).data?.map { it.name })
        assertEquals(listOf("春节"), (results[3] as FaceFusionListResult).data?.map { it.name })
    }

    @Test
    fun downloadFileSavesNamePlusSuffixOrGivesNull() {
        DownloadFactory.init("device-1", 7L, "nicepic")
        val paths = mutableListOf<String?>()
        for (page in listOf("user.html", "missing.html")) {
            thread {
                runBlocking {
                    DownloadFactory.downloadFile(RuntimeEnvironment.getApplication(), "agreement", ServiceConfig.baseUrl + "agreement/$page") {
                        paths += it
                    }
                }
            }.join()
        }
        assertEquals("agreement.html", File(paths[0]!!).name)
        assertEquals(File("stubs/server/agreement/user.html").readText(), File(paths[0]!!).readText())
        assertNull(paths[1])
    }
}
