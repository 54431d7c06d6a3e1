package ru.pelraro.logic.content;

import java.util.concurrent.Callable;

import ru.pelraro.data.entities.MailboxProfile;

/**
 * Fluent set of access checks (folders, permissions, the data manager's state, authorization)
 * that run before an action; T is the concrete builder each step returns.
 */
public interface ActionBuilder<T extends ActionBuilder<?>> {

    T withCustomProfile(MailboxProfile profile);

    T withPendingAccessCheck(long folderId);

    T withFolderAccessCheck(long folderId);

    T withPermissionCheck(Permission permission);

    T withoutAccessCheck(long folderId);

    T withoutAuthorizedAccessCheck();

    T withAccessCallBack(AccessCallBackHolder accessCallBackHolder);

    /**
     * Runs the checks; throws the first failing check's exception.
     */
    void performChecks() throws AccessibilityException;

    /**
     * Runs the checks, then the callable; the callable is not run when a check fails.
     */
    <R> R doAction(Callable<R> callable) throws AccessibilityException;

    T doAction(AccessAction accessAction) throws AccessibilityException;

    /**
     * The action run once all checks pass.
     */
    interface AccessAction {
        void run();
    }
}
