/*
 * Room generates the implementation; the list query sorts by timeStamp descending, so the newest
 * draft comes first.
 */
package com.module.imageeffect.util

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import com.module.imageeffect.util.DraftDatabase.Companion.DRAFT_TABLE

/**
 * Room may not be called on the main thread.
 */
@Dao
interface DraftDao {
    @Query("SELECT * FROM $DRAFT_TABLE ORDER BY timeStamp DESC")
    fun getDraftList(): List<DraftBean>

    @Insert
    fun insert(draftBean: DraftBean)

    @Delete
    fun delete(draftBean: DraftBean)

    @Delete
    fun deleteAll(draftBeanList: List<DraftBean>)

    @Query("SELECT * FROM $DRAFT_TABLE WHERE id = :id")
    fun queryById(id: Int): DraftBean
}
