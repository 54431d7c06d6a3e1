/*
 * Links FoldersWatcherInteractor to a view. bind collects the interactor's archive flow for the
 * view. onDataSet hands the accessor to the interactor so watching starts, and onCleared releases
 * it.
 */
package ru.pelraro.ui.quickactions.folders

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import ru.pelraro.logic.content.InteractorAccessInvoker
import ru.pelraro.march.viewmodel.ViewModel
import ru.pelraro.march.viewmodel.ViewModelWithData

/**
 * Passes the interactor's archive state to the view: the current state when the view attaches,
 * then each change.
 */
@HiltViewModel
class FoldersWatcherViewModel @Inject constructor(
    private val interactor: FoldersWatcherInteractor
) : ViewModelWithData<FoldersWatcherViewModel.View, InteractorAccessInvoker>() {

    interface View {
        fun onArchiveStateChanged(isOnlySystemArchive: Boolean)
    }

    override fun bind(consumer: ViewModel.FlowConsumer<View>) {
        consumer.collectFlow(interactor.onlySystemArchives, FoldersWatcherViewModelOnAttached)
    }

    override fun onDataSet(data: InteractorAccessInvoker) {
        super.onDataSet(data)
        // The base class handles the data first, then the interactor starts watching with this
        // accessor. Each new data set calls attach again.
        interactor.attach(data)
    }

    override fun onCleared() {
        interactor.release()
    }
}
