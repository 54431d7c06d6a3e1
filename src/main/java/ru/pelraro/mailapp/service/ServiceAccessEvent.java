/*
 * Base for access events that report back to a ServiceInteroop: the service is attached at
 * construction or through onAttach and cleared by onDetach, and a successful access hands the
 * event itself back to that service. Subclasses supply the access step and the remaining failure
 * callbacks, while plain denial does nothing and onCancelled returns false.
 */
package ru.pelraro.mailapp.service;

import androidx.annotation.Nullable;

import java.util.List;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.AccessCallBack;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessEvent;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.Permission;

public abstract class ServiceAccessEvent implements AccessEvent<ServiceInteroop> {
    private static final long serialVersionUID = 2240454277128901895L;
    /**
     * Transient, so a deserialized event starts with no service and isEmpty returns true until
     * onAttach supplies one again.
     */
    private transient ServiceInteroop mService;

    @Override
    public abstract void access(AccessCallBackHolder accessCallBackHolder) throws AccessibilityException;

    public ServiceAccessEvent(ServiceInteroop service) {
        onAttach(service);
    }

    public ServiceInteroop getService() {
        return this.mService;
    }

    @Override
    public boolean isEmpty() {
        return this.mService == null;
    }

    @Override
    public void onAccessDenied() {
    }

    @Override
    public void onAccessed() {
        // The field is read once into a local so the null check and the call use the same
        // reference; after onDetach a successful access is dropped silently.
        ServiceInteroop service = this.mService;
        if (service != null) {
            service.access(this);
        }
    }

    @Override
    public abstract void onAccessibilityException(@Nullable AccessCallBack accessCallBack);

    @Override
    public abstract void onActivityNotResumed(@Nullable AccessCallBack accessCallBack);

    @Override
    public void onAttach(ServiceInteroop service) {
        this.mService = service;
    }

    @Override
    public abstract void onAuthAccessDenied(@Nullable AccessCallBack accessCallBack, @Nullable MailboxProfile mailboxProfile);

    @Override
    public boolean onCancelled() {
        // Returning false means this event never reports itself as cancelled unless a subclass
        // overrides the method.
        return false;
    }

    @Override
    public abstract void onCannotResolveFolder(@Nullable AccessCallBack accessCallBack, long folderId);

    @Override
    public abstract void onDataManagerNotReady(@Nullable AccessCallBack accessCallBack, DataManager dataManager);

    @Override
    public void onDetach() {
        this.mService = null;
    }

    @Override
    public abstract void onFolderAccessDenied(@Nullable AccessCallBack accessCallBack, @Nullable MailBoxFolder mailBoxFolder);

    @Override
    public abstract void onPermissionDenied(@Nullable AccessCallBack accessCallBack, List<Permission> list);
}
