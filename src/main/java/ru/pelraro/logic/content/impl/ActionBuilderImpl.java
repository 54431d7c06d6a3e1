/*
 * Fluent builder that gathers access checks for an action and runs them before the action. Each
 * with... call forwards a rule to one shared PendingAccessChecker and returns the builder typed as
 * the subclass T, so subclasses can chain their own methods. The checker calls back into
 * resolveFolder to load folders, using the builder's current mailbox context and callback holder.
 * performChecks runs the gathered checks; doAction runs them and then the action.
 */
package ru.pelraro.logic.content.impl;

import android.content.Context;

import java.util.concurrent.Callable;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.ActionBuilder;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.Permission;

public class ActionBuilderImpl<T extends ActionBuilderImpl<?>> implements ActionBuilder<T>, PendingAccessChecker.FolderResolver {
    private final Context mContext;
    private final CommonDataManager mDataManager;
    private final PendingAccessChecker mAccessChecker;
    private AccessCallBackHolder mAccessCallBackHolder;
    private MailboxContext mMailboxContext;

    public ActionBuilderImpl(Context context, CommonDataManager dataManager) {
        mContext = context;
        mDataManager = dataManager;
        // Starts with the data manager's current mailbox; withCustomProfile can replace it later.
        mMailboxContext = dataManager.getCurrentContext();
        // Passing this makes the checker resolve folders through resolveFolder below.
        mAccessChecker = new PendingAccessChecker(context, mMailboxContext, dataManager, this);
    }

    @Override
    public T withCustomProfile(MailboxProfile profile) {
        // Updates both the builder and the checker, so checks and folder lookups use the same
        // profile.
        BaseMailboxContext context = new BaseMailboxContext(profile);
        mMailboxContext = context;
        mAccessChecker.setMailboxContext(context);
        return thisImpl();
    }

    @Override
    public T withPendingAccessCheck(long folderId) {
        mAccessChecker.withPendingAccessCheck(folderId);
        return thisImpl();
    }

    @Override
    public T withFolderAccessCheck(long folderId) {
        mAccessChecker.withFolderAccessCheck(folderId);
        return thisImpl();
    }

    @Override
    public T withPermissionCheck(Permission permission) {
        mAccessChecker.withPermissionCheck(permission);
        return thisImpl();
    }

    @Override
    public T withoutAccessCheck(long folderId) {
        mAccessChecker.withoutAccessCheck(folderId);
        return thisImpl();
    }

    public T withoutAllFoldersAccessCheck() {
        mAccessChecker.withoutAllFoldersAccessCheck();
        return thisImpl();
    }

    public T withoutDataManagerCheck() {
        mAccessChecker.withoutDataManagerCheck();
        return thisImpl();
    }

    @Override
    public T withoutAuthorizedAccessCheck() {
        mAccessChecker.withoutAuthorizedAccessCheck();
        return thisImpl();
    }

    @Override
    public T withAccessCallBack(AccessCallBackHolder accessCallBackHolder) {
        // May stay null if never set; resolveFolder passes it on as it is.
        mAccessCallBackHolder = accessCallBackHolder;
        return thisImpl();
    }

    protected T thisImpl() {
        // Unchecked cast; correct only when T is the concrete class of this object.
        return (T) this;
    }

    @Override
    public void performChecks() throws AccessibilityException {
        mAccessChecker.checkAccess();
    }

    @Override
    public MailBoxFolder resolveFolder(long folderId) throws FolderResolveException {
        // Reads mMailboxContext at call time, so a profile set later by withCustomProfile still
        // applies.
        return mDataManager.getFoldersManager().getFolderForProfile(mAccessCallBackHolder, folderId, mMailboxContext.getProfile());
    }

    public <R> R doAction(Callable<R> callable) throws AccessibilityException {
        // An AccessibilityException from the checks propagates, and the callable never runs.
        performChecks();
        try {
            return callable.call();
        } catch (Exception e) {
            // Any exception from the callable is printed and turned into a null result, so null
            // can mean either a failure or a null value returned by the callable.
            e.printStackTrace();
            return null;
        }
    }

    public T doAction(ActionBuilder.AccessAction accessAction) throws AccessibilityException {
        performChecks();
        // Runs only after every check passes, then returns the builder for more chaining.
        accessAction.run();
        return thisImpl();
    }

    protected AccessCallBackHolder getAccessCallBackHolder() {
        return mAccessCallBackHolder;
    }

    protected PendingAccessChecker getAccessChecker() {
        return mAccessChecker;
    }

    protected Context getContext() {
        return mContext;
    }

    public CommonDataManager getDataManager() {
        return mDataManager;
    }

    protected MailboxContext getMailboxContext() {
        return mMailboxContext;
    }
}
