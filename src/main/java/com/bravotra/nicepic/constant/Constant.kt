/*
 * Gives the two folder paths for saved pictures, each ending in a NicePic subfolder of a pictures
 * directory. Both are getters, so the path is worked out from Environment on every read.
 */
package com.bravotra.nicepic.constant

import android.os.Environment

object Constant {
    /**
     * Folder saved pictures go to below API 29, straight under the external storage root.
     */
    val IMAGE_PATH: String
        get() = Environment.getExternalStorageDirectory().path + "/" + Environment.DIRECTORY_PICTURES + "/NicePic"

    /**
     * Folder saved pictures go to from API 29, the shared pictures collection.
     */
    val IMAGE_PATH_1: String
        get() = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).path + "/NicePic"
}
