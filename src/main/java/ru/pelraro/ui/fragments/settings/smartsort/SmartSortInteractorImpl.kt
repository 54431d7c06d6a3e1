/*
 * Keeps the smart sort switches of one profile and syncs each change with the server. onCreate
 * binds the executor to the interactor's scope and posts the first model list. setEnabled and
 * setShowInFoldersListOnly write the local flag; sendState then posts fresh models and sends the
 * changed type's state through dataManager. When the command's result is not OK, onSent runs the
 * revert the setter gave it, reposts the models and posts an error string resource.
 */
package ru.pelraro.ui.fragments.settings.smartsort

import com.my.mail.R

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.error_resolver.CoroutineExecutor
import ru.pelraro.error_resolver.interceptor.CommandFutureResult
import ru.pelraro.error_resolver.interceptor.ErrorInterceptor
import ru.pelraro.error_resolver.interceptor.InterceptorDelegate
import ru.pelraro.error_resolver.interceptor.NetworkInterceptor
import ru.pelraro.logic.content.DataManager
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.march.interactor.Interactor
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.ui.fragments.settings.smartsort.MetaThreadViewModel.Companion.toEnableState

/**
 * The smart sort settings of the profile: one model per meta thread type that settings offer. A
 * change is stored locally at once, shown, and sent to the server; when the server refuses it the
 * local flag goes back and the view gets an error.
 */
internal class SmartSortInteractorImpl(
    private val dataManager: DataManager,
    private val smartSortManager: SmartSortManager,
    private val localStorage: SmartSortLocalStorage,
    private val executor: CoroutineExecutor,
    private val profile: MailboxProfile,
    private val analytics: MailAppAnalytics
) : Interactor(), SmartSortInteractor {

    private val stateChannel = createChannel<List<MetaThreadViewModel>>()
    /**
     * Carries string resource ids, one for each failed sync.
     */
    private val errorChannel = createEventChannel<Int>()

    override fun getState(): DataChannel<List<MetaThreadViewModel>> = stateChannel

    override fun getErrorMessage(): DataChannel<Int> = errorChannel

    override fun onCreate() {
        super.onCreate()
        // Must come before any execute call, so that sends run in this interactor's scope.
        executor.setScope(scope)
        stateChannel.post(createModels())
    }

    override fun setEnabled(type: MetaThreadType, enabled: Boolean) {
        localStorage.setEnabled(type, profile.login, enabled)
        if (enabled) {
            analytics.onMetaThreadEnabled(type.folderId)
        } else {
            analytics.onMetaThreadDisabled(type.folderId)
        }
        // The revert writes the opposite value: setEnabled(NEWS, true) stores true now and, if the
        // server refuses, stores false again.
        sendState(type) { localStorage.setEnabled(type, profile.login, !enabled) }
    }

    override fun setShowInFoldersListOnly(type: MetaThreadType, value: Boolean) {
        localStorage.setShowInFoldersListOnly(type, profile.login, value)
        sendState(type) { localStorage.setShowInFoldersListOnly(type, profile.login, !value) }
    }

    /**
     * Only types the manager offers for this profile become models; the enabled flag comes from
     * the manager, and the folder-list-only flag from local storage.
     */
    private fun createModels(): List<MetaThreadViewModel> = MetaThreadType.values()
        .filter { smartSortManager.isMetaThreadAvailableInSettings(it, profile) }
        .map {
            MetaThreadViewModel(
                it,
                smartSortManager.isMetaThreadEnabled(it, profile),
                localStorage.isShowInFoldersListOnly(it, profile.login)
            )
        }

    private fun sendState(type: MetaThreadType, revert: () -> Unit) {
        val models = createModels()
        stateChannel.post(models)
        // A type that is not offered in settings has no model: its local flag stays written, but
        // nothing is sent.
        val model = models.firstOrNull { it.type == type } ?: return
        executor.execute { errorHandler, networkErrorHandler ->
            @Suppress("UNCHECKED_CAST")
            val result = dataManager.setMetaThreadsEnabled(listOf(model.toEnableState())) as CommandFutureResult<Any?>
            // await suspends inside the executor; the interceptors get the executor's error
            // handlers, and onSent is called through the last map.
            InterceptorDelegate.of(result.future.await())
                .intercept(ErrorInterceptor<Any?>(errorHandler))
                .map(NetworkInterceptor<Any?>(networkErrorHandler, result.command))
                .map { command -> onSent(type, command, revert) }
        }
    }

    private fun onSent(type: MetaThreadType, command: Command<*, *>, revert: () -> Unit) {
        // Any status other than OK reverts, not only an error status.
        if (command.result !is CommandStatus.OK<*>) {
            revert()
            stateChannel.post(createModels())
            // TO_MYSELF has its own message; every other type shares one.
            errorChannel.post(
                if (type == MetaThreadType.TO_MYSELF) R.string.meta_thread_to_myself_preference_sync_fail
                else R.string.meta_threads_preference_sync_fail
            )
        }
    }
}
