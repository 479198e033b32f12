package com.module.imageeffect

import com.bravotra.nicepic.testing.TestSupport
import com.module.imageeffect.util.DraftBean
import com.module.imageeffect.util.DraftManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class DraftManagerTest {
    private val drafts = DraftManager.INSTANCE

    /** Room refuses the main thread. */
    private fun <T> background(block: () -> T): T {
        var result: Result<T>? = null
        thread { result = runCatching(block) }.join()
        return result!!.getOrThrow()
    }

    private fun names() = background { drafts.loadDrafts(); drafts.getAll().map { it.name } }

    @Test
    fun draftsAreStoredQueriedAndRemoved() {
        assertEquals(DraftBean(0, "", "", "", "", "", 0, 0), drafts.queryById(1))
        drafts.initialize(RuntimeEnvironment.getApplication())
        assertEquals(emptyList<String>(), names())
        for ((i, name) in listOf("a", "b", "c").withIndex()) {
            drafts.add(DraftBean(name = name, path = "/d/$name.png", funType = "cartoon", mediaType = 0, timeStamp = i.toLong()))
        }
        TestSupport.waitUntil { names().size == 3 }
        assertEquals(listOf("c", "b", "a"), names())
        val newest = drafts.get(0)
        assertEquals("/d/c.png", background { drafts.queryById(newest.id) }.path)
        background { drafts.remove(0) }
        background { drafts.remove(drafts.get(0)) }
        assertEquals(listOf("a"), names())
        assertNull(background { drafts.queryById(newest.id) as DraftBean? })
        background { drafts.removeAll(ArrayList(drafts.getAll())) }
        assertEquals(emptyList<String>(), names())
        drafts.release()
    }
}
