/*
 * A single-method click callback that setOnDebouncedClickListener accepts.
 */
package com.bravotra.nicepic.ext

import android.view.View

interface DebouncerClickListener {
    fun onClick(view: View)
}
