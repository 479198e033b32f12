/*
 * Writes bitmaps to storage. Camera captures are shrunk by zoomBitmap to fit 1080x1920 and saved
 * as JPEG in a "pics" folder under filesDir. Remote images are downloaded, decoded and re-encoded
 * into the folder from getDirPath. Both save paths report failure as an empty string instead of
 * throwing. Folders are created just before they are used.
 */
package com.bravotra.nicepic.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.os.Build
import android.util.Log

import com.bravotra.nicepic.constant.Constant

import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object FileUtil {
    /**
     * Names have millisecond resolution, so captures within the same second get names of their own.
     */
    private fun getNewFileName():String {
        return  "IMG_"+  SimpleDateFormat("yyyyMMdd_HHmmss_SSS").format(Date()) + ".jpg"
    }

    const val DIR_IMAGE = 123
    const val DIR_VIDEO = 456
    const val DIR_CACHE = 789
    const val FORMAT_JPG = ".jpg"
    const val FORMAT_PNG = ".png"

    private fun saveBitmapToCacheForPath(context: Context, fileName:String, bmp: Bitmap): String {
        // With useString false, T resolves to File, and the "pics" folder is created if it is
        // absent.
        val cacheDir = getCacheFile<File>(context ,false)
        val imageFile = File(cacheDir, fileName)
        // An existing file is returned without being rewritten.
        if (imageFile.exists()) {
            Log.w("nicepic", "image exists: ${imageFile.absolutePath} size:${imageFile.length()/1024}kb")
            return imageFile.absolutePath
        }
        return try {
            BufferedOutputStream(FileOutputStream(imageFile)).use { out ->
                // JPEG at quality 80. On IOException the stream is closed and the caller gets an
                // empty string instead of a path.
                bmp.compress(Bitmap.CompressFormat.JPEG, 80, out)
                out.flush()
            }
            Log.i(
                "nicepic",
                "save compress File success: ${imageFile.absolutePath}" + " size:${imageFile.length()/1024}kb"
            )
            imageFile.absolutePath
        } catch (ex: IOException) {
            ex.printStackTrace()
            Log.e("nicepic", "save compress File fail: ${ex.message}")
            ""
        }
    }

    fun compressCameraFile(context: Context, bmp:Bitmap):String {
        val fileName = getNewFileName()
        Log.d("nicepic", "getNewFileName: $fileName")
        // zoomBitmap may return the same bitmap instance when it already fits.
        return saveBitmapToCacheForPath(context, fileName, zoomBitmap(bmp))
    }


    fun getCacheDir(context: Context, dirName: String):File {
        return File(context.filesDir.path + "/" + dirName)
    }

    /**
     * T must match useString: String for true, File for false. A mismatch passes the unchecked
     * cast here and fails with ClassCastException where the caller uses the result.
     */
    fun <T>getCacheFile(context:Context,useString:Boolean):T {
        val file = getCacheDir(context, "pics")
        if (!file.exists()) {
            file.mkdirs()
        }
        @Suppress("UNCHECKED_CAST")
        return if (useString) file.path as T else file as T
    }

    fun getDirPath():String {
        val path: String =
            if (Build.VERSION.SDK_INT >= 29) {
                Constant.IMAGE_PATH_1
            }else {
                Constant.IMAGE_PATH
            }
        val file = File(path)
        if (!file.exists()) {
            file.mkdirs()
        }
        return path
    }

    /**
     * Returns the saved file's absolute path, or an empty string on any exception, including
     * content that decodes to no bitmap (then no file is written).
     */
    suspend fun saveImage(url: String):String {
        return try {
            val inputStream = URL(url).openStream()
            // decodeStream yields null for content it cannot decode. The elvis throw sends that
            // case to the catch, which returns "".
            val bitmap = inputStream.use { BitmapFactory.decodeStream(it) } ?: throw IOException("not an image: $url")
            val dirFile = File(getDirPath())
            if (!dirFile.exists()) {
                dirFile.mkdirs()
            }
            // Millisecond names, so a second download within the same second gets a file of its own.
            val fileName = getNewFileName(url, false)
            val imageFile = File(dirFile, fileName)
            val outputStream = BufferedOutputStream(
                FileOutputStream(imageFile)
            )
            outputStream.use {
                // The output format follows the URL's ending, ignoring case: ".png" writes PNG,
                // and anything else writes JPEG at quality 90. PNG is lossless and ignores the
                // quality value.
                if (fileName.lowercase(Locale.getDefault()).endsWith(FORMAT_PNG)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 90, outputStream)
                } else {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream)
                }
                outputStream.flush()
            }
            // The bitmap is recycled after the write and must not be used again.
            bitmap.recycle()
            imageFile.absolutePath
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }


    /**
     * The extension is ".png" only when the path ends with it, ignoring case, and ".jpg"
     * otherwise. With useDate true the name has one-second resolution; with false it is "IMG_"
     * plus the current epoch milliseconds.
     */
    fun getNewFileName(path: String, useDate:Boolean):String {
        val format = if (path.lowercase(Locale.getDefault()).endsWith(FORMAT_PNG)) FORMAT_PNG else FORMAT_JPG
        return if (useDate) "IMG_"+  SimpleDateFormat("yyyyMMdd_HHmmss").format(Date()) + format
        else "IMG_"+ System.currentTimeMillis() + format
    }
    /**
     * Scales down, keeping the aspect ratio, so the width is at most 1080 and the height at most
     * 1920. For example, 3000x2000 gives scales 0.36 and 0.96; the smaller one wins, giving
     * 1080x720. Bitmaps within bounds are returned unchanged.
     */
    fun zoomBitmap(bitmap:Bitmap): Bitmap {
        //1920*1080
        val picWidth = bitmap.width.toFloat()
        val picHeight = bitmap.height.toFloat()
        if (picWidth> 1080 || picHeight>1920
        ) {
            val widthScale = 1080/ picWidth
            val heightScale = 1920/ picHeight
            // The smaller factor guarantees that both sides fit; the larger one would leave one
            // side over its limit.
            val scale = Math.min(widthScale, heightScale)
            val matrix = Matrix()
            matrix.postScale(scale, scale)
            // Filtering is on, so the downscaled pixels are smoothed, not nearest-sampled.
            val resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, picWidth.toInt(), picHeight.toInt(), matrix, true)
            Log.d("nicepic", "zoomBitmap: 缩放后大小 w=${resizeBmp.width} h=${resizeBmp.height} scale=$scale 大小：${resizeBmp.byteCount/1024}kb")
            return resizeBmp
        } else {
            Log.w("nicepic", "zoomBitmap: return old bitmap w=$picWidth h=$picHeight 大小=${bitmap.byteCount/1024}kb")
            return bitmap
        }
    }
}
