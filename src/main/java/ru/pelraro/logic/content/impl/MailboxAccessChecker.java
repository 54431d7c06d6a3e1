/*
 * Holds one context, one data manager and a mailbox context that can be swapped, and builds a new
 * DataManagerAccess, AuthAccess, FolderAccess or PermissionAccess object for each check call, so
 * no result carries over between calls. Each check returns this, so checks can be chained, and the
 * first failure throws and ends the chain. PendingAccessChecker calls these in its own order: data
 * manager, then sign-in, then permissions, then folders.
 */
package ru.pelraro.logic.content.impl;

import android.content.Context;

import java.util.Arrays;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.AuthAccess;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.DataManagerAccess;
import ru.pelraro.logic.content.FolderAccess;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.logic.content.PermissionAccess;

/**
 * The access checks of one mailbox context, each run at once: the data manager is ready, the
 * profile is signed in, a folder is unlocked, permissions are granted.
 */
public class MailboxAccessChecker {

    private final Context context;
    private final DataManager dataManager;
    /**
     * Not final because setMailboxContext replaces it; the sign-in and folder checks read
     * whichever context is set when they run.
     */
    private MailboxContext mailboxContext;

    public MailboxAccessChecker(Context context, MailboxContext mailboxContext, DataManager dataManager) {
        this.context = context;
        this.mailboxContext = mailboxContext;
        this.dataManager = dataManager;
    }

    public void setMailboxContext(MailboxContext mailboxContext) {
        this.mailboxContext = mailboxContext;
    }

    public MailboxAccessChecker checkDataManagerReady() throws DataManagerAccess.DataManagerNotReadyException {
        // Reads only the data manager and not the mailbox context, so swapping the context does
        // not change this result.
        new DataManagerAccess(dataManager).checkDataManagerAccess();
        return this;
    }

    public MailboxAccessChecker checkAuthAccess() throws AuthAccess.AuthAccessException {
        new AuthAccess(context, mailboxContext).checkAuthAccess();
        return this;
    }

    public MailboxAccessChecker checkFolderAccess(MailBoxFolder folder) throws FolderAccess.FolderAccessException {
        new FolderAccess(mailboxContext).checkFolderAccess(folder);
        return this;
    }

    public MailboxAccessChecker checkPermissions(Permission... permissions) throws PermissionAccess.PermissionException {
        // The varargs become one list checked in a single call; checkPermission passes a
        // one-element array through here.
        new PermissionAccess(context, Arrays.asList(permissions)).check();
        return this;
    }

    public MailboxAccessChecker checkPermission(Permission permission) throws PermissionAccess.PermissionException {
        return checkPermissions(permission);
    }
}
