package ru.pelraro.march.viewmodel

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Runs the block on the dispatcher in the view model's scope, so it is cancelled when the view
 * model is cleared.
 */
fun androidx.lifecycle.ViewModel.launchOn(
    dispatcher: CoroutineDispatcher,
    block: suspend CoroutineScope.() -> Unit
): Job = viewModelScope.launch(dispatcher, block = block)
