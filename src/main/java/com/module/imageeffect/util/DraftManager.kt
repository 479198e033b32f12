/*
 * Keeps drafts in a process-wide singleton: an in-memory list mirrored from the Room database that
 * initialize creates on a pool thread. loadDrafts waits for that creation and refills the list.
 * The remove methods change the list at once and delete rows on the caller's thread. add only
 * inserts a row on the pool and leaves the list unchanged until the next loadDrafts. release
 * closes the database on the pool, then shuts the pool down.
 */
package com.module.imageeffect.util

import android.content.Context
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

enum class DraftManager {
    INSTANCE;

    private val draftList = ArrayList<DraftBean>()

    /**
     * Returns the live list, not a copy, so callers see later loads and removals.
     */
    fun getAll() = draftList

    fun get(position: Int) = draftList[position]

    fun getDraftSize() = draftList.size

    private lateinit var mExecutorService: ExecutorService

    private lateinit var mDraftDB: DraftDatabase

    private var mCreateTask: Future<*>? = null

    fun initialize(context: Context) {
        // The database is created on a pool thread, so it may not exist yet when initialize
        // returns; later calls check isInitialized, or wait for mCreateTask.
        mExecutorService = Executors.newFixedThreadPool(3)
        mCreateTask = mExecutorService.submit {
            if (!::mDraftDB.isInitialized) {
                mDraftDB = DraftDatabase.createDatabase(context)
            }
        }
    }

    fun release() {
        mExecutorService.submit {
            if (::mDraftDB.isInitialized) {
                mDraftDB.close()
            }
        }
        // Already queued tasks, including the close, still run; submits after this, as in add, are
        // rejected.
        mExecutorService.shutdown()
    }

    /**
     * Waits for the database that initialize is creating.
     */
    fun loadDrafts() {
        mCreateTask?.get()
        draftList.clear()
        draftList.addAll(mDraftDB.dao().getDraftList())
    }

    fun remove(position: Int) {
        val draftBean = draftList.removeAt(position)
        if (::mDraftDB.isInitialized) {
            mDraftDB.dao().delete(draftBean)
        }
    }

    fun removeAll(draftBeanList: List<DraftBean>) {
        draftList.removeAll(draftBeanList.toSet())
        if (::mDraftDB.isInitialized) {
            mDraftDB.dao().deleteAll(draftBeanList)
        }
    }

    fun remove(draftBean: DraftBean) {
        draftList.remove(draftBean)
        if (::mDraftDB.isInitialized) {
            mDraftDB.dao().delete(draftBean)
        }
    }

    fun add(draftBean: DraftBean) {
        mExecutorService.submit {
            if (::mDraftDB.isInitialized) {
                mDraftDB.dao().insert(draftBean)
            }
        }
    }

    fun queryById(id: Int): DraftBean {
        return if (::mDraftDB.isInitialized) {
            mDraftDB.dao().queryById(id)
        } else {
            // Before the database exists, this returns a blank bean with id 0 instead of querying.
            DraftBean(0, "", "", "", "", "", 0, 0)
        }
    }
}
