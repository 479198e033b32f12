/*
 * Shares one EffectServer per test class loader and points ServiceConfig at it. waitUntil pumps
 * the main looper while background requests finish.
 */
package com.bravotra.nicepic.testing

import android.os.Looper
import com.module.imageeffect.service.ServiceConfig
import effectserver.EffectServer
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf
import java.nio.file.Paths

object TestSupport {
    // One server per class loader (Robolectric sandbox), on a free loopback port.
    private val server by lazy { EffectServer.start(0, Paths.get("stubs/server")) }

    fun startServer(): EffectServer {
        // Must run before any EffectService is created, since create reads baseUrl only once.
        ServiceConfig.baseUrl = "http://127.0.0.1:${server.port()}/"
        return server
    }

    /** Runs the main looper until the condition holds. */
    fun waitUntil(timeoutMs: Long = 20000, condition: () -> Boolean) {
        // Counted in sleeps: under Robolectric the clock may stand still.
        var waited = 0L
        while (!condition()) {
            // With the default 20000 ms, about 1000 rounds of 20 ms pass before the test fails.
            if (waited > timeoutMs) fail("not reached within $timeoutMs ms")
            waited += 20
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }
}
