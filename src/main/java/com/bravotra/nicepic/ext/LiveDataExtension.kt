/*
 * Lets a lifecycle owner observe LiveData as itself, so updates follow its lifecycle.
 */
package com.bravotra.nicepic.ext

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

fun<T> LifecycleOwner.observe(liveData: LiveData<T>, observer: Observer<T>) {
    liveData.observe(this, observer)
}
