/*
 * Room row for one saved draft. It is Serializable so it can be passed whole, and id 0 lets Room
 * assign the key on insert.
 */
package com.module.imageeffect.util

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.module.imageeffect.util.DraftDatabase.Companion.DRAFT_TABLE
import java.io.Serializable

@Entity(tableName = DRAFT_TABLE)
data class DraftBean(
    @PrimaryKey(autoGenerate = true)
    val id: Int = 0,
    val name: String,
    val path: String,
    val path2: String = "",
    val extra: String = "",
    val funType: String,
    val mediaType: Int,
    val timeStamp: Long,
):Serializable{
    /**
     * mediaType 0 is image and 1 is video; any other value makes both flags false.
     */
    val isImage: Boolean
        get() = mediaType == 0
    val isVideo: Boolean
        get() = 1 == mediaType
}
