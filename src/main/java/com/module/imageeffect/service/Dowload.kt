/*
 * Writes a Retrofit streaming response body to a file in the app's external pictures folder, or in
 * internal storage when that folder is unavailable. dowload builds a DownloadTask and applies the
 * caller's block. That block must set the file name, because startDowload reads it first. The copy
 * runs on the IO dispatcher and reports progress per buffer. Afterwards success or error runs, and
 * a partly written file is deleted.
 */
package com.module.imageeffect.service

import android.content.Context
import android.os.Environment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import retrofit2.Response
import java.io.File
import java.io.IOException

/**
 * Saves a downloaded response body into a file in the app's pictures folder:
 * dowload(context, response) { setSetFileName { name }; success { file -> }; error { e -> } }.startDowload()
 */
fun dowload(context: Context, response: Response<ResponseBody>, block: DownloadTask.() -> Unit): DownloadTask =
    DownloadTask(context, response).apply(block)

/**
 * The url's file suffix with its dot, e.g. ".png" for "http://host/a/b.png?x=1"; "" when it has none.
 */
fun String.getSuffix(): String {
    // Query and fragment are cut off before the last path segment is taken, so a dot in "?v=1.5"
    // is never read as a suffix; only the last dot counts, so "b.tar.gz" gives ".gz".
    val name = substringBefore('?').substringBefore('#').substringAfterLast('/')
    return if (name.contains('.')) name.substring(name.lastIndexOf('.')) else ""
}

class DownloadTask(private val context: Context, private val response: Response<ResponseBody>) {
    /**
     * Must be set through setSetFileName before startDowload, or reading it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var fileName: () -> String
    private var onSuccess: (File) -> Unit = {}
    private var onError: (Throwable) -> Unit = {}
    private var onProcess: (Long, Long, Int) -> Unit = { _, _, _ -> }

    fun setSetFileName(name: () -> String) {
        fileName = name
    }

    fun success(block: (File) -> Unit) {
        onSuccess = block
    }

    fun error(block: (Throwable) -> Unit) {
        onError = block
    }

    /**
     * Called on the IO thread with the bytes written, the total (-1 when unknown) and the percent.
     */
    fun process(block: (Long, Long, Int) -> Unit) {
        onProcess = block
    }

    suspend fun startDowload() {
        // getExternalFilesDir returns null when shared storage is not available, hence the fall
        // back to filesDir.
        val dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: context.filesDir
        val file = File(dir, fileName())
        val result = withContext(Dispatchers.IO) {
            runCatching {
                val body = response.body() ?: throw IOException("empty body")
                val total = body.contentLength()
                body.byteStream().use { input ->
                    file.outputStream().use { output ->
                        val buffer = ByteArray(8192)
                        var written = 0L
                        var count = input.read(buffer)
                        while (count >= 0) {
                            output.write(buffer, 0, count)
                            written += count
                            // total is -1 when the length is unknown, so the percent then stays 0;
                            // with a total of 200 and 50 bytes written it is 50 * 100 / 200 = 25.
                            onProcess(written, total, if (total > 0) (written * 100 / total).toInt() else 0)
                            count = input.read(buffer)
                        }
                    }
                }
                file
            }
        }
        // Both callbacks run after withContext returns, on the caller's dispatcher; a failure also
        // removes the half-written file.
        result.onSuccess(onSuccess).onFailure {
            file.delete()
            onError(it)
        }
    }
}
