package ru.pelraro.logic.content.impl;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.Permission;

/**
 * Access checks gathered first and run together by checkAccess, in this order: the data manager
 * is ready, the profile is signed in, the permissions are granted, the folders are unlocked.
 * A folder of a folder check must be resolvable; a folder of a pending check is checked only when
 * it is known already (its folder list may still be loading).
 */
public class PendingAccessChecker {

    private final MailboxAccessChecker checker;
    private final FolderResolver folderResolver;
    private final Set<Long> folderChecks = new LinkedHashSet<>();
    private final Set<Long> pendingChecks = new LinkedHashSet<>();
    private final Set<Long> skippedFolders = new LinkedHashSet<>();
    private final List<Permission> permissions = new ArrayList<>();
    private boolean folderChecksEnabled = true;
    private boolean dataManagerCheckEnabled = true;
    private boolean authorizedCheckEnabled = true;

    public PendingAccessChecker(Context context, MailboxContext mailboxContext, DataManager dataManager,
                                FolderResolver folderResolver) {
        this.checker = new MailboxAccessChecker(context, mailboxContext, dataManager);
        this.folderResolver = folderResolver;
    }

    public void setMailboxContext(MailboxContext mailboxContext) {
        checker.setMailboxContext(mailboxContext);
    }

    public PendingAccessChecker withFolderAccessCheck(long folderId) {
        folderChecks.add(folderId);
        return this;
    }

    public PendingAccessChecker withPendingAccessCheck(long folderId) {
        pendingChecks.add(folderId);
        return this;
    }

    public PendingAccessChecker withPermissionCheck(Permission permission) {
        permissions.add(permission);
        return this;
    }

    /**
     * The folder is not checked, whichever check asked for it.
     */
    public PendingAccessChecker withoutAccessCheck(long folderId) {
        skippedFolders.add(folderId);
        return this;
    }

    public PendingAccessChecker withoutAllFoldersAccessCheck() {
        folderChecksEnabled = false;
        return this;
    }

    public PendingAccessChecker withoutDataManagerCheck() {
        dataManagerCheckEnabled = false;
        return this;
    }

    public PendingAccessChecker withoutAuthorizedAccessCheck() {
        authorizedCheckEnabled = false;
        return this;
    }

    /**
     * Throws the exception of the first check that fails.
     */
    public void checkAccess() throws AccessibilityException {
        if (dataManagerCheckEnabled) {
            checker.checkDataManagerReady();
        }
        if (authorizedCheckEnabled) {
            checker.checkAuthAccess();
        }
        if (!permissions.isEmpty()) {
            checker.checkPermissions(permissions.toArray(new Permission[0]));
        }
        if (!folderChecksEnabled) {
            return;
        }
        for (long folderId : folderChecks) {
            if (!skippedFolders.contains(folderId)) {
                MailBoxFolder folder = folderResolver.resolveFolder(folderId);
                if (folder == null) {
                    throw new FolderResolveException(folderId);
                }
                checker.checkFolderAccess(folder);
            }
        }
        for (long folderId : pendingChecks) {
            if (!skippedFolders.contains(folderId) && !folderChecks.contains(folderId)) {
                MailBoxFolder folder = resolvePending(folderId);
                if (folder != null) {
                    checker.checkFolderAccess(folder);
                }
            }
        }
    }

    private MailBoxFolder resolvePending(long folderId) {
        try {
            return folderResolver.resolveFolder(folderId);
        } catch (FolderResolveException e) {
            return null;
        }
    }

    /**
     * Finds the folder with the id for the checks.
     */
    public interface FolderResolver {
        MailBoxFolder resolveFolder(long folderId) throws FolderResolveException;
    }
}
