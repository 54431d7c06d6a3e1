/*
 * Lifecycle observer that drives a CompositeAccessProcessor from the screen's pause, resume and
 * destroy events and delegates view queries to a BaseView. ON_PAUSE and losing top state notify
 * the processor that the host changed. ON_RESUME notifies it and then reports the activity as
 * resumed. ON_DESTROY clears the processor's host and disconnects the interactor accessor. The
 * annotated methods run only after this object is added as an observer to a Lifecycle. Folder
 * login callbacks go to the view rather than to the processor.
 */
package ru.pelraro.ui.base

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.error_resolver.AccessibilityHolder
import ru.pelraro.error_resolver.BaseDetachableInvoker
import ru.pelraro.logic.content.AsserterLogoutObserver
import ru.pelraro.logic.content.AuthAccessProcessor
import ru.pelraro.logic.content.CompositeAccessProcessor
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.NotificationCleanerLogoutObserver
import ru.pelraro.logic.content.Permission
import ru.pelraro.ui.fragments.InteractorAccessor

/**
 * Lifecycle-driven presenter over the screen's access processor, interactor accessor and view.
 */
class BaseInteractorAccessor(
    private val accessProcessor: CompositeAccessProcessor,
    private val interactorAccessor: InteractorAccessor,
    private val baseView: BaseContract.BaseView
) : BaseDetachableInvoker, BaseContract.BasePresenter, LifecycleObserver {

    fun onHostDetached() {
    }

    /**
     * Losing top state is handled like a pause.
     */
    override fun onTopStateLost() {
        notifyHostChanged()
    }

    override fun isResumed(): Boolean {
        return baseView.isResumed()
    }

    override fun isFinishing(): Boolean {
        return baseView.isFinishing()
    }

    override fun clearErrors() {
        baseView.clearErrors()
    }

    override fun requestPermissions(permissions: List<Permission>?) {
        baseView.requestPermissions(permissions)
    }

    /**
     * Passes onCancelled and onAccessDenied through unchanged, null included, and wraps action so
     * it receives the accessor's AccessibilityHolder.
     */
    override fun access(onCancelled: (() -> Boolean)?, onAccessDenied: (() -> Unit)?, action: (AccessibilityHolder) -> Unit) {
        interactorAccessor.access(onCancelled, onAccessDenied) {
            action(it)
        }
    }

    override fun handleFolderError(folder: MailBoxFolder?) {
        baseView.handleFolderError(folder)
    }

    override fun findFragmentByTag(tag: String?): Fragment? {
        return baseView.findFragmentByTag(tag)
    }

    /**
     * Nullable here, although the value comes straight from the view's accountManager.
     */
    override fun getAccountManager(): AccountManagerWrapper? {
        return baseView.accountManager
    }

    override fun getActivity(): FragmentActivity {
        return baseView.activity
    }

    override fun getContext(): Context {
        return baseView.context
    }

    override fun getDataManager(): DataManager {
        return baseView.dataManager
    }

    override fun addFragment(fragment: Fragment, tag: String?) {
        baseView.addFragment(fragment, tag)
    }

    override fun isAccessibleActivity(): Boolean {
        return baseView.isAccessibleActivity(getActivity())
    }

    /**
     * Returns a fresh two-element list on each call, built with the context current at that
     * moment.
     */
    override fun getLogoutObservers(): List<AuthAccessProcessor.LogoutObserver> {
        return listOf<AuthAccessProcessor.LogoutObserver>(
            NotificationCleanerLogoutObserver(),
            AsserterLogoutObserver(getContext())
        )
    }

    fun notifyHostChanged() {
        accessProcessor.notifyHostStateChanged()
    }

    override fun onTopStateGained() {
        accessProcessor.onActivityResumed()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        notifyHostChanged()
    }

    /**
     * The processor learns of the state change first and is told afterwards, through
     * onTopStateGained, that the activity resumed.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        notifyHostChanged()
        onTopStateGained()
    }

    /**
     * After destroy the processor has no host, and the accessor is disconnected for good from this
     * screen.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        accessProcessor.host = null
        interactorAccessor.disconnect()
    }

    override fun onFolderLoginCancelled(folder: MailBoxFolder) {
        baseView.onFolderLoginCancelled(folder)
    }

    override fun onFolderLoginCompleted(folder: MailBoxFolder?) {
        baseView.onFolderLoginCompleted(folder)
    }

    override fun onFolderLoginDenied() {
        baseView.onFolderLoginDenied()
    }
}
