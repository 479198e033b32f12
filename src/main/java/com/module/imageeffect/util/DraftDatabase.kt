/*
 * Room database that holds the single draft table, which DraftManager builds through
 * createDatabase and reads through dao.
 */
package com.module.imageeffect.util

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

/**
 * Version 1 with no exported schema; changing DraftBean's columns requires raising the version.
 */
@Database(entities = [DraftBean::class], version = 1, exportSchema = false)
abstract class DraftDatabase : RoomDatabase() {

    abstract fun dao(): DraftDao

    companion object {

        private const val DRAFT_DB = "draft_effect"
        const val DRAFT_TABLE = "draft_list"

        /**
         * Each call builds a new instance on the application context, so callers keep the one they
         * get.
         */
        fun createDatabase(context: Context): DraftDatabase {
            return Room.databaseBuilder(
                context.applicationContext,
                DraftDatabase::class.java,
                DRAFT_DB
            ).build()
        }
    }
}
