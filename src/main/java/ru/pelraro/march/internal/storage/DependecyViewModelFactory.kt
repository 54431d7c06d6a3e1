/*
 * Gives a new DependecyViewModel for any requested class, cast to the requested type.
 */
package ru.pelraro.march.internal.storage

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class DependecyViewModelFactory : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = DependecyViewModel() as T
}
