/*
 * Declares the state a child registration tab observes: no parent, or a parent string.
 */
package ru.pelraro.ui.fragments.regtabs.childtab

import kotlinx.coroutines.flow.MutableStateFlow

interface ChildTabInteractor {

    val state: MutableStateFlow<ChildRegState>

    fun refreshState()

    sealed class ChildRegState {
        object NoParentState : ChildRegState()
        data class ParentState(val parent: String) : ChildRegState()
    }
}
