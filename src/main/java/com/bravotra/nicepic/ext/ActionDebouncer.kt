/*
 * Keeps the time of the last action it forwarded and compares each new action against it, using
 * the monotonic elapsedRealtime clock.
 */
package com.bravotra.nicepic.ext

import android.os.SystemClock
import android.view.View

/**
 * Passes an action on to the listener unless the previous one passed less than 500 ms ago.
 */
class ActionDebouncer(private val listener: DebouncerClickListener, private val view: View) {
    // null until the first action, which always passes whatever the clock reads.
    private var lastActionTime: Long? = null

    fun notifyAction() {
        val now = SystemClock.elapsedRealtime()
        val last = lastActionTime
        // Dropped actions don't update the time, so the window runs from the last action that
        // passed: taps at 0, 300 and 600 ms pass at 0 and 600.
        if (last == null || now - last >= DEBOUNCE_MS) {
            lastActionTime = now
            listener.onClick(view)
        }
    }

    companion object {
        private const val DEBOUNCE_MS = 500L
    }
}
