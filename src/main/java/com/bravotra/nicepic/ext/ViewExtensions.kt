/*
 * View helpers for a visibility flag and for attaching or removing a click handler routed through
 * ActionDebouncer.
 */
package com.bravotra.nicepic.ext

import android.view.View

var View.visible: Boolean
    get() = this.visibility == View.VISIBLE
    set(value) {
        // Hiding uses GONE, so the view gives up its layout space.
        visibility = if (value) View.VISIBLE else View.GONE
    }

fun View.removeOnDebouncedClickListener() {
    setOnClickListener(null)
    isClickable = false
}

fun View.setOnDebouncedClickListener(listener: DebouncerClickListener) {
    val debouncer = ActionDebouncer(listener,this)
    setOnClickListener{ debouncer.notifyAction() }
}
