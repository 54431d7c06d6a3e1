/*
 * Keeps the thread grouping checkbox in step with the server folder settings. toggle first flips
 * the stored preference through the base class, then reports the new value. On the executor, it
 * asks DataManager to update folder settings for the current account. A failed update writes back
 * the opposite value and posts an error string; a successful one marks a local grouping change for
 * that account.
 */
package ru.pelraro.ui.fragments.settings.appearance.threads

import android.content.SharedPreferences

import com.my.mail.R

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.error_resolver.CoroutineExecutor
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.helpers.HelpersRepository
import ru.pelraro.settings.items.checkbox.CheckboxInteractorImpl
import ru.pelraro.ui.fragments.settings.threads.MailGroupingChangeLocalStorage
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "ThreadsInteractor")
class ThreadsInteractor(
    sharedPref: SharedPreferences,
    prefKey: String,
    defaultValue: Boolean,
    private val analytics: MailAppAnalytics,
    private val dataManager: DataManager,
    private val executor: CoroutineExecutor
) : CheckboxInteractorImpl(sharedPref, prefKey, defaultValue) {
    
    init {
        // Binds the executor to this interactor's scope before any toggle can call execute.
        executor.setScope(scope)
    }

    companion object {
        private val LOG = Log.getLog(ThreadsInteractor::class.java)
    }

    override fun toggle() {
        super.toggle()
        // Read after super.toggle, so this is the value just stored.
        val newState = readChecked()
        LOG.i("Changing threads state to $newState")
        analytics.threadsCheckboxState(newState);
        executor.execute { _, _ ->
            val accountName = dataManager.currentToken
            val context = dataManager.applicationContext
            val changeLocalStorage = MailGroupingChangeLocalStorage(context)
            dataManager.updateFolderSettings(accountName, newState, object : HelpersRepository.UpdateOperationListener {
                override fun onUpdateFailed() {
                    LOG.e("State change error, rollback to ${!newState} state")
                    // Restores the value stored before this toggle, e.g. false when the failed
                    // update tried to turn threads on.
                    saveChecked(!newState)
                    errorMessage.post(R.string.thread_preference_sync_fail)
                }

                override fun onUpdateSucceeded() {
                    LOG.i("State has been changed")
                    // The local change mark needs a non-null account.
                    accountName?.let { changeLocalStorage.setEnabled(it, true) }
                }
            })
        }
    }

}
