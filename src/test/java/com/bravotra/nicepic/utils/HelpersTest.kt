package com.bravotra.nicepic.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Looper
import android.provider.Settings
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import com.bravotra.nicepic.ext.ActionDebouncer
import com.bravotra.nicepic.ext.DebouncerClickListener
import com.google.gson.reflect.TypeToken
import com.module.imageeffect.util.EffectInterUtils
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.TreeMap

class Counted : ViewModel()

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HelpersTest {
    private val app = RuntimeEnvironment.getApplication()
    private fun bmp(w: Int, h: Int) = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)

    @Test
    fun cameraFilesAreScaledToFitAndSavedAsJpg() {
        val path = FileUtil.compressCameraFile(app, bmp(2160, 3000))
        assertEquals(File(app.filesDir, "pics"), File(path).parentFile)
        assertTrue(path.endsWith(".jpg"))
        assertEquals(listOf(1080, 1500), File(path).inputStream().use { BitmapFactory.decodeStream(it) }.let { listOf(it.width, it.height) })
        assertEquals(listOf(540, 1920), FileUtil.zoomBitmap(bmp(1080, 3840)).let { listOf(it.width, it.height) })
        bmp(1080, 1920).let { assertSame(it, FileUtil.zoomBitmap(it)) }
    }

    @Test
    fun newFileNamesCarryDateOrMillisAndExtension() {
        val before = System.currentTimeMillis()
        val png = FileUtil.getNewFileName("a.PNG", true)
        assertTrue(Regex("IMG_\\d{8}_\\d{6}\\.png").matches(png))
        val at = SimpleDateFormat("yyyyMMdd_HHmmss").parse(png.substring(4, 19))!!.time
        assertTrue(at in before / 1000 * 1000..System.currentTimeMillis())
        val millis = FileUtil.getNewFileName("a.webp", false).removeSurrounding("IMG_", ".jpg")
        assertTrue(millis.toLong() in before..System.currentTimeMillis())
    }

    @Test
    fun md5IsPaddedAndAndroidIdHashedOnRequest() {
        assertEquals("0".repeat(29) + "abc", AppUtil.fillMD5("abc"))
        ContextProvider.init(app)
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "abc")
        assertEquals("abc", AppUtil.getAndroidID(false))
        assertEquals("900150983cd24fb0d6963f7d28e17f72", AppUtil.getAndroidID(true))
    }

    @Test
    fun gsonGivesLongsForWholeNumbersAndTreeMaps() {
        val json = """{"w":3.0,"f":3.5,"n":null,"o":{"z":1,"a":[2,"s",true]}}"""
        val m: TreeMap<String, Any?> = FixedGson.gson.fromJson(json, object : TypeToken<TreeMap<String, Any?>>() {}.type)
        assertEquals(listOf("f", "n", "o", "w"), m.keys.toList())
        assertEquals(3L, m["w"])
        assertEquals(3.5, m["f"])
        assertNull(m["n"])
        val o = m["o"] as TreeMap<*, *>
        assertEquals(listOf("a", "z"), o.keys.toList())
        assertEquals(1L, o["z"])
        assertEquals(listOf(2L, "s", true), o["a"] as ArrayList<*>)
    }

    @Test
    fun effectParamsJoinPicsAndEscapeTheWatermark() {
        assertEquals("a,b,c", EffectInterUtils.getPics(arrayListOf("a", "b", "c"), ","))
        assertEquals("", EffectInterUtils.getPics(arrayListOf(), ","))
        val raw = "a\"b\\c"
        val mark = JSONObject(EffectInterUtils.addwatermark(raw))
        assertTrue(mark.getBoolean("isopen"))
        assertEquals(raw, mark.getString("text"))
        for (none in listOf(null, "")) assertEquals("""{"isopen":false,"text":""}""", EffectInterUtils.addwatermark(none))
    }

    @Test
    fun viewModelsAreCreatedOncePerStore() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = Fragment()
        activity.supportFragmentManager.beginTransaction().add(fragment, "f").commitNow()
        var made = 0
        fun twice(of: () -> Counted) = of().also { assertSame(it, of()) }
        val a = twice { KotlinViewModelProvider.of(activity) { made++; Counted() } }
        assertNotSame(a, twice { KotlinViewModelProvider.of(fragment) { made++; Counted() } })
        assertEquals(2, made)
    }

    @Test
    fun debouncerDropsActionsWithin500Ms() {
        var clicks = 0
        val debouncer = ActionDebouncer(object : DebouncerClickListener {
            override fun onClick(view: View) { clicks++ }
        }, View(app))
        for ((wait, expected) in listOf(0L to 1, 499L to 1, 1L to 2)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(wait))
            debouncer.notifyAction()
            assertEquals(expected, clicks)
        }
    }
}
