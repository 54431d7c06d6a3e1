package ru.pelraro.logic.content

import java.io.Serializable
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.ui.fragments.InteractorAccessor

/**
 * The access processors of one screen (auth, locked folder, permission, accessibility failure,
 * unresolved folder) behind one object, all bound to the same host. The screen keeps it across
 * recreation, so a pending access survives a configuration change.
 */
class CompositeAccessProcessor : Serializable, AccessStateVisitorAcceptor.Visitor {

    /** What a screen must offer to every processor. */
    interface Host :
        AuthAccessProcessor.Host,
        FolderAccessProcessor.Host,
        PermissionAccessProcessor.Host,
        AccessibilityExceptionProcessor.Host,
        FolderResolveProcessor.Host

    private val authAccessProcessor = AuthAccessProcessor()
    private val folderAccessProcessor = FolderAccessProcessor()
    private val permissionAccessProcessor = PermissionAccessProcessor()
    private val accessibilityExceptionProcessor = AccessibilityExceptionProcessor()
    private val folderResolveProcessor = FolderResolveProcessor()

    private val processors: List<AccessProcessor<*>>
        get() = listOf(
            authAccessProcessor,
            folderAccessProcessor,
            permissionAccessProcessor,
            accessibilityExceptionProcessor,
            folderResolveProcessor
        )

    @Transient
    var host: Host? = null
        set(value) {
            field = value
            authAccessProcessor.setHost(value)
            folderAccessProcessor.setHost(value)
            permissionAccessProcessor.setHost(value)
            accessibilityExceptionProcessor.setHost(value)
            folderResolveProcessor.setHost(value)
        }

    @Transient
    internal var interactorAccessor: InteractorAccessor? = null
        set(value) {
            field = value
            folderAccessProcessor.setInteractorAccessor(value)
        }

    /** The locked-folder access waiting for a password is given up. */
    fun cancelFolderAccess() {
        folderAccessProcessor.cancelAccess()
    }

    fun clear() {
        processors.forEach { it.clear() }
    }

    fun notifyHostStateChanged() {
        processors.forEach { it.notifyHostStateChanged() }
    }

    /** A resumed screen can resolve what waited for it, so the pending actions run now. */
    fun onActivityResumed() {
        notifyHostStateChanged()
    }

    fun hasPendingFolderAccessEvents(): Boolean = folderAccessProcessor.hasPendingActions()

    fun onFolderRefreshed(folder: MailBoxFolder?) {
        folderAccessProcessor.onFolderRefreshed(folder)
    }

    fun onFolderLoginCompleted(folder: MailBoxFolder?) {
        folderAccessProcessor.onFolderLoginCompleted(folder)
    }

    fun onFolderLoginDenied() {
        folderAccessProcessor.onFolderLoginDenied()
    }

    fun onPermissionGrantedResult(isGranted: Boolean) {
        permissionAccessProcessor.onPermissionGrantedResult(isGranted)
    }

    fun onAccessibilityException(callback: AccessCallBack) {
        accessibilityExceptionProcessor.onAccessibilityException(callback)
    }

    fun onAuthAccessDenied(callback: AccessCallBack, profile: MailboxProfile?) {
        authAccessProcessor.onAuthAccessDenied(callback, profile)
    }

    fun onCannotResolveFolder(folderId: Long) {
        folderResolveProcessor.onCannotResolveFolder(folderId)
    }

    fun onFolderAccessDenied(callback: AccessCallBack, folder: MailBoxFolder?) {
        folderAccessProcessor.onFolderAccessDenied(callback, folder)
    }

    fun onPermissionDenied(callback: AccessCallBack, permissions: List<Permission>) {
        permissionAccessProcessor.onPermissionDenied(callback, permissions)
    }

    /**
     * The screens' events that wait for a sign-in, a folder password or a permission (kept across
     * recreation) wait again on the processor for it, so they run once it is resolved.
     */
    override fun onAccessEventVisited(event: AccessEvent<*>, errorState: AccessStateVisitorAcceptor.ErrorState) {
        when (errorState) {
            AccessStateVisitorAcceptor.ErrorState.AUTH_ACCESS_DENIED -> authAccessProcessor.addAccessCallback(event)
            AccessStateVisitorAcceptor.ErrorState.FOLDER_ACCESS_DENIED -> folderAccessProcessor.addAccessCallback(event)
            AccessStateVisitorAcceptor.ErrorState.PERMISSION_ACCESS_DENIED -> permissionAccessProcessor.addAccessCallback(event)
            else -> Unit
        }
    }
}
