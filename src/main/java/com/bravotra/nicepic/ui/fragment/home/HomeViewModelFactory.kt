/*
 * Returns HomeFragment's nested HomeViewModel for any modelClass, so it serves only HomeViewModel
 * requests.
 */
package com.bravotra.nicepic.ui.fragment.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class HomeViewModelFactory : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return HomeFragment.HomeViewModel() as T
    }
}
