package com.module.imageeffect

import android.graphics.Bitmap
import android.os.Looper
import com.bravotra.nicepic.testing.TestSupport
import com.module.imageeffect.callback.RequestCallback
import com.module.imageeffect.entity.ResultDataEntity
import com.module.imageeffect.entity.ResultDataOss
import com.module.imageeffect.entity.ResultDataWithPictureEffects
import com.module.imageeffect.service.AlgoType
import com.module.imageeffect.service.CartoonType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import util.ProgressCounter
import java.awt.image.BufferedImage
import java.io.File
import java.net.URL
import java.util.Base64
import javax.imageio.ImageIO

const val INPUT = 0xFF336699.toInt()
const val INVERTED = 0xFFCC9966.toInt()

/** A 32 px (or [size]) PNG filled with INPUT. */
fun pngFile(size: Int = 32): File = File.createTempFile("face", ".png").also {
    val image = BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB)
    image.setRGB(0, 0, size, size, IntArray(size * size) { INPUT }, 0, size)
    ImageIO.write(image, "png", it)
}

fun urlPixel(url: String?) = ImageIO.read(URL(url)).getRGB(1, 1)

class Recorder : RequestCallback {
    val progress = mutableListOf<Int>()
    var url: String? = null
    var base64: String? = null
    var failure: String? = null
    private var offMainThread = false

    private fun seen() {
        offMainThread = offMainThread || !Looper.getMainLooper().isCurrentThread
    }

    override fun onProgress(progress: Int) { seen(); this.progress += progress }
    override fun onTaskProcessFailure(message: String) { seen(); failure = message }
    override fun onTaskProcessSucceed(url: String) { seen(); this.url = url }
    override fun onTaskProcessSucceedBase64(base64: String) { seen(); this.base64 = base64 }

    fun await() = apply {
        TestSupport.waitUntil { url != null || base64 != null || failure != null }
        assertFalse("callback off the main thread", offMainThread)
    }
}

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ImageEffectModuleTest {
    private val module = ImageEffectModule

    @Before
    fun setUp() {
        TestSupport.startServer()
        module.init("device-1", 7L, "nicepic")
    }

    @Test
    fun cartoonFace2ImageAnswersTheInvertedBitmap() {
        val bitmap = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888).apply { eraseColor(INPUT) }
        val r = Recorder().also { module.cartoonFace2Image(bitmap, it, CartoonType.anime) }.await()
        assertEquals(INVERTED, urlPixel(r.url))
    }

    @Test
    fun syncEffectsAnswerTheInvertedUpload() {
        val byUrl = listOf<(Recorder) -> Unit>(
            { module.humanAnime(pngFile(), AlgoType.SKETCH, it) },
            { module.ageChange(pngFile(), 60, it) },
            { module.losslessZoom(pngFile(), 2, it) }
        ).map { start -> Recorder().also(start) }
        byUrl.forEach { assertEquals(INVERTED, urlPixel(it.await().url)) }
        val images = listOf(Recorder().also { module.photoClear(pngFile(), it) }, Recorder().also { module.photoColoring(pngFile(), it) })
        images.forEach {
            val image = ImageIO.read(Base64.getDecoder().decode(it.await().base64).inputStream())
            assertEquals(INVERTED, image.getRGB(1, 1))
        }
    }

    @Test
    fun asyncEffectsPollUntilTheResult() {
        val recorders = listOf<(Recorder) -> Unit>(
            { module.photoClearAsync(pngFile(), it) },
            { module.douPai(pngFile(), "template.mp4", it) },
            { module.text2Video("你好", listOf(pngFile(), pngFile()), "NicePic", it) },
            { module.imageTxtDiscern(listOf(pngFile()), "图文", null, it) }
        ).map { start -> Recorder().also(start) }
        recorders.forEach {
            assertEquals(INVERTED, urlPixel(it.await().url))
            assertEquals(listOf(5, 100), it.progress)
        }
    }

    @Test
    fun badInputReachesFailureWithTheServersMessage() {
        val small = listOf<(Recorder) -> Unit>(
            { module.humanAnime(pngFile(8), AlgoType.ART_STYLE, it) },
            { module.ageChange(pngFile(8), 20, it) },
            { module.douPai(pngFile(8), "", it) }
        ).map { start -> Recorder().also(start) }
        small.forEach { assertEquals("图片尺寸过小", it.await().failure) }
        val empty = Recorder().also { module.photoClear(File.createTempFile("empty", ".png"), it) }.await()
        assertEquals("上传失败：上传文件为空", empty.failure)
    }

    @Test
    fun unfinishedResultsStepProgressBy5UpTo90() {
        val r = Recorder()
        val counter = ProgressCounter(80)
        val consumer = ImageEffectModuleDouPai6(r, counter)
        repeat(3) { consumer.accept(ResultDataOss(10001, "processing", null)) }
        assertEquals(listOf(85, 90), r.progress)
        assertEquals(90, counter.value)
    }

    @Test
    fun errorsWithoutMessageAndAnEmptyVideoUrlStillFail() {
        val r = Recorder()
        ImageEffectModuleAgeChangeResult1(r).accept(ResultDataWithPictureEffects(40002, null, null))
        assertNull(r.failure ?: r.url)
        ImageEffectModuleAgeChangeResult2(r).accept(Exception())
        assertEquals("处理失败", r.failure)
        r.failure = null
        ImageEffectModuleText2VideoResult4(r, ProgressCounter()).accept(ResultDataEntity(10000, "ok", ResultDataEntity.Data("")))
        assertEquals(listOf(100), r.progress)
        assertEquals("处理失败", r.failure)
        assertNull(r.url)
        ImageEffectModuleLosslessZoomResult1(r).accept(ResultDataWithPictureEffects(40002, "图片尺寸过小", null))
        assertEquals("图片尺寸过小", r.failure)
    }
}
