/*
 * Presenter that binds a shared CompositeAccessProcessor to a screen's BaseView and serves as the
 * processor's host. Host queries such as resumed state, activity, context, data manager and
 * fragments are delegated to the view. Folder and lifecycle events are forwarded into the
 * processor. The init block connects the processor to this presenter and to the interactor
 * accessor, and detach disconnects them. Until detach runs, the processor can call back into this
 * presenter and through it into the view.
 */
package ru.pelraro.ui.base

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import android.content.Context
import java.lang.ref.WeakReference
import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.logic.content.AccessStateVisitorAcceptor
import ru.pelraro.logic.content.AsserterLogoutObserver
import ru.pelraro.logic.content.AuthAccessProcessor
import ru.pelraro.logic.content.CompositeAccessProcessor
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.NotificationCleanerLogoutObserver
import ru.pelraro.logic.content.Permission
import ru.pelraro.logic.content.SimpleAccessor
import ru.pelraro.ui.fragments.InteractorAccessor

class AccessPresenter(
    private val accessProcessor: CompositeAccessProcessor,
    val interactorAccessor: InteractorAccessor,
    private val errorResolver: BaseContract.BaseView
) : BaseContract.BasePresenter, CompositeAccessProcessor.Host {

    /**
     * The delegate holds the view only through a WeakReference, so it keeps no strong reference to
     * the screen.
     */
    val errorDelegate = ActivityAccessibilityErrorDelegate(accessProcessor, WeakReference(errorResolver))
    /**
     * Built once and shares errorDelegate and the view's data manager, so getSimpleAccessor always
     * returns the same instance.
     */
    private val simpleAccessor = SimpleAccessor(errorDelegate, errorResolver.dataManager)

    /**
     * From here on the processor calls back through this presenter and uses interactorAccessor,
     * and the accessor reports errors through errorDelegate.
     */
    init {
        accessProcessor.interactorAccessor = interactorAccessor
        accessProcessor.host = this
        interactorAccessor.addErrorDelegate(errorDelegate)
    }

    override fun isResumed(): Boolean {
        return errorResolver.isResumed()
    }

    override fun isFinishing(): Boolean {
        return errorResolver.isFinishing()
    }

    override fun clearErrors() {
        errorResolver.clearErrors()
    }

    override fun requestPermissions(permissions: List<Permission>?) {
        errorResolver.requestPermissions(permissions)
    }

    fun cancelFolderAccess() {
        accessProcessor.cancelFolderAccess()
    }

    override fun handleFolderError(folder: MailBoxFolder?) {
        errorResolver.handleFolderError(folder)
    }

    override fun findFragmentByTag(tag: String?): Fragment? {
        return errorResolver.findFragmentByTag(tag)
    }

    override fun getAccountManager(): AccountManagerWrapper {
        return errorResolver.accountManager
    }

    override fun getActivity(): FragmentActivity {
        return errorResolver.activity
    }

    override fun getContext(): Context {
        return errorResolver.context
    }

    override fun getDataManager(): DataManager {
        return errorResolver.dataManager
    }

    override fun addFragment(fragment: Fragment, tag: String?) {
        errorResolver.addFragment(fragment, tag)
    }

    /**
     * Asks the view about its own activity, so it is true only while that activity is resumed
     * according to the view.
     */
    override fun isAccessibleActivity(): Boolean {
        return errorResolver.isAccessibleActivity(getActivity())
    }

    /**
     * Builds a new list of the two observers on every call, and the second one captures the
     * current context.
     */
    override fun getLogoutObservers(): Collection<AuthAccessProcessor.LogoutObserver>? {
        return listOf<AuthAccessProcessor.LogoutObserver>(
            NotificationCleanerLogoutObserver(),
            AsserterLogoutObserver(getContext())
        )
    }

    fun clearAccess() {
        accessProcessor.clear()
    }

    /**
     * Undoes the host assignment made in init and disconnects the accessor; after this the
     * processor holds no host to call back.
     */
    fun detach() {
        accessProcessor.host = null
        interactorAccessor.disconnect()
    }

    fun getSimpleAccessor(): SimpleAccessor {
        return simpleAccessor
    }

    override fun onFolderLoginCancelled(folder: MailBoxFolder) {
        errorResolver.onFolderLoginCancelled(folder)
    }

    /**
     * A completed login is passed on as a folder refresh, the same call refreshFolder makes.
     */
    override fun onFolderLoginCompleted(folder: MailBoxFolder?) {
        accessProcessor.onFolderRefreshed(folder)
    }

    override fun onFolderLoginDenied() {
        accessProcessor.onFolderLoginDenied()
    }

    /**
     * An unlock is handled exactly like a completed login.
     */
    override fun onFolderUnlocked(folder: MailBoxFolder?) {
        onFolderLoginCompleted(folder)
    }

    override fun notifyStateChanged() {
        notifyHostStateChanged()
    }

    override fun isHostActive(): Boolean = isResumed()

    /**
     * Requires both conditions, so a screen that is still resumed but finishing is not ready.
     */
    override fun isReady(): Boolean = isResumed() && !isFinishing()

    /** A screen that cannot be used now (not accessible) asks for no credentials. */
    override fun isLocked(): Boolean = !isAccessibleActivity()

    /**
     * The safe call makes this false when the data manager has no mailbox context, as well as when
     * the context has no profile.
     */
    override fun hasAccount(): Boolean = getDataManager().mailboxContext?.profile != null

    fun hasPendingFolderAccessEvents(): Boolean {
        return accessProcessor.hasPendingFolderAccessEvents()
    }

    fun notifyHostStateChanged() {
        accessProcessor.notifyHostStateChanged()
    }

    fun onActivityResumed() {
        accessProcessor.onActivityResumed()
    }

    fun refreshFolder(folder: MailBoxFolder?) {
        accessProcessor.onFolderRefreshed(folder)
    }

    fun onPermissionResult(isGranted: Boolean) {
        accessProcessor.onPermissionGrantedResult(isGranted)
    }

    /**
     * Visits only the fragments currently attached to the activity's support fragment manager.
     * Each one implementing AccessStateVisitorAcceptor receives the processor as its visitor, and
     * all other fragments are skipped.
     */
    fun acceptFragmentVisitors() {
        val fragments = getActivity().supportFragmentManager.fragments as List<Fragment>
        for (fragment in fragments) {
            if (fragment is AccessStateVisitorAcceptor) {
                fragment.acceptVisitor(accessProcessor)
            }
        }
    }
}
