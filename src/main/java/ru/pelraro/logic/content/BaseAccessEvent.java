/*
 * Base for access events whose owner supplies an AccessibilityErrorDelegate. Each failure callback
 * records an ErrorState, which acceptVisitor hands to visitors, and forwards the failure to the
 * delegate when one is attached. Forwarding a resolvable failure marks the event as not logically
 * complete. onAccessed resets the state to OK and marks the event complete again. After onDetach
 * the delegate is null, so failures are still recorded but no longer forwarded.
 */
package ru.pelraro.logic.content;

import java.util.List;
import java.util.Objects;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "BaseAccessEvent")
public abstract class BaseAccessEvent<T extends AccessibilityErrorDelegateProvider, C>
        extends DetachableCallback<T, C> implements AccessEvent<T>, AccessStateVisitorAcceptor {

    private static final long serialVersionUID = 4528590624445662713L;

    private static final transient Log log = Log.getLog(BaseAccessEvent.class);
    /**
     * Recovery policy given at construction; the one-argument constructor uses Recoverable.True.
     */
    private final Recoverable mRecoverable;
    /**
     * Starts true. It is cleared when a resolvable failure reaches a delegate, and set again by
     * onAccessed, onCannotResolveFolder or setLogicallyComplete.
     */
    private boolean mIsLogicallyComplete = true;

    /**
     * Latest outcome of an access attempt; starts as OK and is overwritten by each callback.
     */
    private AccessStateVisitorAcceptor.ErrorState mErrorState = AccessStateVisitorAcceptor.ErrorState.OK;

    /**
     * Transient and cleared on detach, so every callback checks it for null before forwarding.
     */
    private transient AccessibilityErrorDelegate errorDelegate;

    public BaseAccessEvent(T errorDelegateProvider) {
        this(errorDelegateProvider, new Recoverable.True());
    }

    public BaseAccessEvent(T errorDelegateProvider, Recoverable recoverable) {
        super(errorDelegateProvider);
        mRecoverable = recoverable;
        // Construction accepts a provider whose delegate is null; only onAttach insists on a
        // non-null delegate.
        errorDelegate = errorDelegateProvider.getAccessibilityErrorDelegate();
    }

    private void setErrorState(AccessStateVisitorAcceptor.ErrorState errorState) {
        mErrorState = errorState;
    }

    @Override
    public void acceptVisitor(Visitor visitor) {
        visitor.onAccessEventVisited(this, mErrorState);
    }

    @Override
    public abstract void access(AccessCallBackHolder holder) throws AccessibilityException;

    protected final boolean isLogicallyComplete() {
        return mIsLogicallyComplete;
    }

    public Recoverable isRecoverable() {
        return mRecoverable;
    }

    @Override
    public void onAccessDenied() {
        log.d("onAccessedDenied this " + this);
    }

    @Override
    public void onAccessed() {
        setErrorState(AccessStateVisitorAcceptor.ErrorState.OK);
        mIsLogicallyComplete = true;
    }

    @Override
    public void onAccessibilityException(AccessCallBack callback) {
        // An unrecoverable exception is forwarded but leaves completeness as it was.
        setErrorState(AccessStateVisitorAcceptor.ErrorState.UNRECOVERABLE_ACCESS_ERROR);
        if (errorDelegate != null) {
            errorDelegate.onAccessibilityException(callback);
        }
    }

    @Override
    public void onActivityNotResumed(AccessCallBack callback) {
        setErrorState(AccessStateVisitorAcceptor.ErrorState.ACTIVITY_NOT_RESUMED);
        if (errorDelegate != null) {
            errorDelegate.onActivityNotResumed(callback);
            log.d("Event hasn't been logically completed yet");
            // Without a delegate nobody will resolve the problem, so completeness is left
            // unchanged.
            mIsLogicallyComplete = false;
        }
    }

    @Override
    public void onAttach(T errorDelegateProvider) {
        super.onAttach(errorDelegateProvider);
        // These checks throw NullPointerException with the given messages when the provider or its
        // delegate is null.
        Objects.requireNonNull(errorDelegateProvider, "fragment==null");
        AccessibilityErrorDelegate errorDelegate = errorDelegateProvider.getAccessibilityErrorDelegate();
        Objects.requireNonNull(errorDelegate, "activity==null");
        this.errorDelegate = errorDelegate;
    }

    @Override
    public void onAuthAccessDenied(AccessCallBack callback, MailboxProfile profile) {
        setErrorState(AccessStateVisitorAcceptor.ErrorState.AUTH_ACCESS_DENIED);
        log.d("onAuthAccessDenied callback = " + callback + " errorDelegate = " + errorDelegate);
        if (errorDelegate != null) {
            errorDelegate.onAuthAccessDenied(callback, profile);
            log.d("Event " + this + " hasn't been logically completed yet");
            mIsLogicallyComplete = false;
        }
    }

    @Override
    public abstract boolean onCancelled();

    @Override
    public void onCannotResolveFolder(AccessCallBack callback, long id) {
        setErrorState(AccessStateVisitorAcceptor.ErrorState.UNRECOVERABLE_ACCESS_ERROR);
        // A folder that cannot be resolved ends the event: it is marked complete whether or not a
        // delegate exists.
        mIsLogicallyComplete = true;
        if (errorDelegate != null) {
            errorDelegate.onCannotResolveFolder(callback, id);
        }
    }

    @Override
    public void onDataManagerNotReady(AccessCallBack callback, DataManager dm) {
        setErrorState(AccessStateVisitorAcceptor.ErrorState.DM_ACCESS_DENIED);
        if (errorDelegate != null) {
            errorDelegate.onDataManagerNotReady(callback, dm);
            log.d("Event hasn't been logically completed yet");
            mIsLogicallyComplete = false;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The superclass detaches first, then the delegate is dropped so no failure reaches a
        // detached owner.
        errorDelegate = null;
    }

    public abstract void onEventComplete();

    @Override
    public void onFolderAccessDenied(AccessCallBack callback, MailBoxFolder folderInfo) {
        setErrorState(AccessStateVisitorAcceptor.ErrorState.FOLDER_ACCESS_DENIED);
        // A null folderInfo records the state but neither forwards the failure nor marks the event
        // incomplete.
        if (errorDelegate != null && folderInfo != null) {
            errorDelegate.onFolderAccessDenied(callback, folderInfo);
            log.d("Event hasn't been logically completed yet");
            mIsLogicallyComplete = false;
        }
    }

    @Override
    public void onPermissionDenied(AccessCallBack callback, List<Permission> permissions) {
        setErrorState(AccessStateVisitorAcceptor.ErrorState.PERMISSION_ACCESS_DENIED);
        if (errorDelegate != null) {
            errorDelegate.onPermissionDenied(callback, permissions);
            log.d("Event hasn't been logically completed yet");
            mIsLogicallyComplete = false;
        }
    }

    /**
     * Lets an outside caller mark the event finished or pending, overriding what the callbacks
     * set.
     */
    public void setLogicallyComplete(boolean isCompleted) {
        mIsLogicallyComplete = isCompleted;
    }

    @Override
    public String toString() {
        return "BaseAccessEvent{" +
                "super.toString()=" + super.toString() +
                "mFragment=" + getOwner() +
                "mIsRecoverable=" + mRecoverable +
                '}';
    }
}
