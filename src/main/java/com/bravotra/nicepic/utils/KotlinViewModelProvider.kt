/*
 * Returns a ViewModel scoped to a Fragment or FragmentActivity, built by a caller's lambda wrapped
 * in a ViewModelProvider.Factory. The lambda runs only when that owner's store has no instance of
 * T yet; otherwise the stored one is returned.
 */
package com.bravotra.nicepic.utils

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * The private constructor leaves the companion functions as the only entry points.
 */
class KotlinViewModelProvider private constructor() {
    companion object {
        /**
         * The function is inline with reified T so that T::class.java is available. The lambda is
         * crossinline because it is called from inside the anonymous factory object.
         */
        inline fun <reified T : ViewModel> of(fragment: Fragment, crossinline factory: () -> T): T {
            val vmFactory = object : ViewModelProvider.Factory {
                override fun <U : ViewModel> create(modelClass: Class<U>): U {
                    @Suppress("UNCHECKED_CAST")
                    return factory() as U
                }
            }
            val provider = ViewModelProvider(fragment, vmFactory)
            return provider.get(T::class.java)
        }

        inline fun <reified T : ViewModel> of(fragmentActivity: FragmentActivity, crossinline factory: () -> T): T {
            val vmFactory = object : ViewModelProvider.Factory {
                override fun <U : ViewModel> create(modelClass: Class<U>): U {
                    @Suppress("UNCHECKED_CAST")
                    return factory() as U
                }
            }
            val provider = ViewModelProvider(fragmentActivity, vmFactory)
            return provider.get(T::class.java)
        }
    }
}
