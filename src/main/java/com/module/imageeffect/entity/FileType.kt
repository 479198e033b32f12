/*
 * Names the kind of file being uploaded; uploads in ImageEffectModule always pass Photo.
 */
package com.module.imageeffect.entity

enum class FileType {
    Photo
}
