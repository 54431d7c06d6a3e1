/*
 * Pairs one access callback with a weakly held error delegate and forwards each kind of
 * accessibility failure to that delegate, always passing the callback. The weak reference does not
 * keep the delegate alive. Once the delegate is collected, every notify method returns without
 * doing anything, so a notification can be dropped silently.
 */
package ru.pelraro.logic.content;

import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.List;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.error_resolver.AccessibilityHolder;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "AccessCallBackHolder")
public class AccessCallBackHolder implements AccessibilityHolder {
    private static final Log LOG = Log.getLog(AccessCallBackHolder.class);

    /**
     * Weak, so holding this object does not keep the delegate from being collected. Each notify
     * call reads it again and may find null.
     */
    private final WeakReference<AccessibilityErrorDelegate> delegateRef;
    private AccessCallBack callBack;

    public AccessCallBackHolder(AccessibilityErrorDelegate delegate, AccessCallBack callBack) {
        this.delegateRef = new WeakReference<>(delegate);
        this.callBack = callBack;
    }

    public AccessCallBack getCallBack() {
        return callBack;
    }

    /**
     * Null once the delegate has been collected.
     */
    @Nullable
    public AccessibilityErrorDelegate getDelegate() {
        return delegateRef.get();
    }

    /**
     * Each notify method takes one snapshot of the referent and uses it for both the null check
     * and the call. This keeps collection from slipping in between the two.
     */
    public void notifyAccessibilityException() {
        AccessibilityErrorDelegate delegate = delegateRef.get();
        if (delegate != null) {
            delegate.onAccessibilityException(callBack);
        }
    }

    public void notifyActivityNotResumed() {
        AccessibilityErrorDelegate delegate = delegateRef.get();
        LOG.d("onActivityNotResumed mErrorListener.get() = " + delegate);
        if (delegate != null) {
            delegate.onActivityNotResumed(callBack);
        }
    }

    public void notifyAuthAccessDenied(MailboxProfile profile) {
        AccessibilityErrorDelegate delegate = delegateRef.get();
        LOG.d("onAuthAccessDenied mErrorListener.get() = " + delegate);
        if (delegate != null) {
            delegate.onAuthAccessDenied(callBack, profile);
        }
    }

    public void notifyCannotResolveFolder(long filterId) {
        AccessibilityErrorDelegate delegate = delegateRef.get();
        if (delegate != null) {
            delegate.onCannotResolveFolder(callBack, filterId);
        }

    }

    public void notifyDataManagerNotReady(DataManager dataManager) {
        AccessibilityErrorDelegate delegate = delegateRef.get();
        if (delegate != null) {
            delegate.onDataManagerNotReady(callBack, dataManager);
        }
    }

    /**
     * A null folder is dropped along with a missing delegate, so the delegate never receives a
     * null folder.
     */
    public void notifyFolderAccessDenied(MailBoxFolder folder) {
        AccessibilityErrorDelegate delegate = delegateRef.get();
        if (delegate != null && folder != null) {
            delegate.onFolderAccessDenied(callBack, folder);
        }
    }

    public void notifyPermissionDenied(List<Permission> permissions) {
        AccessibilityErrorDelegate delegate = delegateRef.get();
        LOG.d("onPermissionDenied mErrorListener.get() = " + delegate);
        if (delegate != null) {
            delegate.onPermissionDenied(callBack, permissions);
        }
    }

    /**
     * Prints the WeakReference object, not the delegate it refers to.
     */
    @Override
    public String toString() {
        return new StringBuilder()
                .append("Holder[")
                .append("accessCallback = ")
                .append(callBack)
                .append(" errorListener = ")
                .append(delegateRef)
                .append("]").toString();
    }

}
