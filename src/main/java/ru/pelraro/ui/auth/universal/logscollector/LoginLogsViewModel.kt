/*
 * Drives a long-press hint and a log-saving action, reporting each outcome to a bound View. Every
 * outcome goes through one MutableStateFlow. bind collects that flow and turns its states into
 * View calls, so the view learns of results only while it is bound. startLongClickCounter arms an
 * eight-second timer, and cancelLongClick stops it. saveLogs can be called at any time.
 */
package ru.pelraro.ui.auth.universal.logscollector

import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import ru.pelraro.dependencies.IoDispatcher
import ru.pelraro.march.viewmodel.ViewModel
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "LoginLogsViewModel", logLevel = Level.D)
@HiltViewModel
class LoginLogsViewModel @Inject constructor(
    private val logsInteractor: LoginLogsInteractor,
    private val appScope: CoroutineScope,
    @IoDispatcher private val dispatcher: CoroutineDispatcher
) : ru.pelraro.march.viewmodel.ViewModel<LoginLogsViewModel.View>() {
    private val log = Log.getLog(LoginLogsViewModel::class.java)
    private var longClickJob: Job? = null
    /**
     * This is the single record of what the view should show. StateFlow drops a value equal to the
     * current one, so each one-shot state is set back to INITIAL after use to let it fire again.
     */
    private val state = MutableStateFlow(State.INITIAL)

    override fun bind(consumer: ViewModel.FlowConsumer<View>) {
        consumer.collectFlow(state) {
            when (it) {
                State.LONG_CLICKED -> showLongClickHint()
                // Result states are shown once, then reset
                State.SAVED -> {
                    showSaved()
                    state.value = State.INITIAL
                }
                State.NOT_SAVED -> {
                    showNotSaved()
                    state.value = State.INITIAL
                }
                else -> { }
            }
        }
    }

    fun cancelLongClick() {
        log.d("Long click cancelled")
        longClickJob?.cancel()
    }

    fun saveLogs() {
        // Resetting first makes a repeated SAVED or NOT_SAVED result a fresh value, even if no
        // bound view consumed the last one.
        state.value = State.INITIAL
        // This runs in the injected app scope on the IO dispatcher rather than viewModelScope, so
        // clearing this view model does not cancel the save.
        appScope.launch(dispatcher) {
            val isSaved = logsInteractor.saveLogs()
            state.value = if (isSaved) State.SAVED else State.NOT_SAVED
        }
    }

    fun startLongClickCounter() {
        // Clear a previous hint so that the next LONG_CLICKED is emitted again.
        state.compareAndSet(State.LONG_CLICKED, State.INITIAL)
        longClickJob = viewModelScope.launch {
            log.d("Start long click delay")
            // 1000 * 8 = 8000 ms of holding before LONG_CLICKED. A cancelLongClick inside that
            // window cancels the job before the state is set.
            delay(1000 * 8)
            log.d("Long clicked")
            state.value = State.LONG_CLICKED
        }
    }

    enum class State {
        INITIAL, LONG_CLICKED, NOT_SAVED, SAVED
    }

    interface View {
        fun showLongClickHint()
        fun showSaved()
        fun showNotSaved()
    }

    companion object
}
