/*
 * Exposes the tab's UI state as a StateFlow and recomputes the child-registration tooltip flag
 * each time the birthday changes.
 */
package ru.pelraro.ui.fragments.regtabs

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import java.util.Calendar
import javax.inject.Inject

@HiltViewModel
class TabDefaultRegViewModel @Inject constructor(private val interactor: TabDefaultRegInteractor) : ViewModel() {

    val state = MutableStateFlow(TabDefaultRegInteractor.State(isChildRegTooltipVisible = false))

    fun onCreateClick() {}

    /**
     * The age is measured against the clock at each call. copy keeps any other state fields as
     * they are, and StateFlow does not re-emit a value equal to the current one.
     */
    fun updateBirthday(birthday: Calendar) {
        val prevState = state.value
        val now = Calendar.getInstance()
        val isUnder14 = interactor.isUnder14(now, birthday)
        state.value = prevState.copy(isChildRegTooltipVisible = isUnder14)
    }
}
