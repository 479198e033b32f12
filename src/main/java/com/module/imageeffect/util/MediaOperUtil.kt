/*
 * Passes a single path to MediaScannerConnection.scanFile, leaving the MIME type to be inferred
 * and ignoring when scanning finishes.
 */
package com.module.imageeffect.util

import android.content.Context
import android.media.MediaScannerConnection

object MediaOperUtil {
    /**
     * Tells the media scanner about a saved file so that it shows up in the gallery.
     */
    fun updateGallery(context: Context, path: String) {
        MediaScannerConnection.scanFile(context, arrayOf(path), null, null)
    }
}
