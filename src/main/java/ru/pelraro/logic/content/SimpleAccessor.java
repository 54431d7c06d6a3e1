package ru.pelraro.logic.content;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.pelraro.logic.content.impl.FolderResolveException;

/**
 * Runs an action at once with a holder bound to the screen's error delegate: a failed check is
 * reported to the delegate together with the callback the action was given, each kind through the
 * holder's own notifier (as AccessErrorHandler does), so that only an access error of no known kind
 * takes the generic path, which closes a screen that is not resumed.
 */
public class SimpleAccessor {

    @NonNull
    private final AccessibilityErrorDelegate errorDelegate;
    @NonNull
    private final DataManager dataManager;

    public SimpleAccessor(@NonNull AccessibilityErrorDelegate errorDelegate, @NonNull DataManager dataManager) {
        this.errorDelegate = errorDelegate;
        this.dataManager = dataManager;
    }

    public void access(AccessibilityAction action) {
        access(null, action);
    }

    public void access(@Nullable AccessCallBack callBack, AccessibilityAction action) {
        AccessCallBackHolder holder = new AccessCallBackHolder(errorDelegate, callBack);
        try {
            action.access(holder);
        } catch (AccessibilityException e) {
            notifyHolder(holder, dataManager, e);
        }
    }

    static void notifyHolder(AccessCallBackHolder holder, DataManager dataManager, AccessibilityException e) {
        if (e instanceof DataManagerAccess.DataManagerNotReadyException) {
            holder.notifyDataManagerNotReady(dataManager);
        } else if (e instanceof PermissionAccess.PermissionException) {
            holder.notifyPermissionDenied(((PermissionAccess.PermissionException) e).getPermissions());
        } else if (e instanceof FolderAccess.FolderAccessException) {
            holder.notifyFolderAccessDenied(((FolderAccess.FolderAccessException) e).getFolder());
        } else if (e instanceof AuthAccess.AuthAccessException) {
            String login = ((AuthAccess.AuthAccessException) e).getLogin();
            holder.notifyAuthAccessDenied(login == null
                    ? dataManager.getCurrentContext().getProfile() : dataManager.findProfileByLogin(login));
        } else if (e instanceof FolderResolveException) {
            holder.notifyCannotResolveFolder(((FolderResolveException) e).getFolderId());
        } else if (e instanceof ActivityAccess.NotResumedException) {
            holder.notifyActivityNotResumed();
        } else {
            holder.notifyAccessibilityException();
        }
    }
}
