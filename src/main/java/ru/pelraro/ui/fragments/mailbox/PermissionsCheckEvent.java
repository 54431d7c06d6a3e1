package ru.pelraro.ui.fragments.mailbox;

import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.logic.content.Permission;

/**
 * A screen's access event that needs runtime permissions: access checks them first, and a missing
 * one ends the access with onPermissionDenied (the screen asks for it or explains it). Subclasses
 * call super.access before their own work.
 */
public abstract class PermissionsCheckEvent<T extends AbstractAccessFragment, C> extends FragmentAccessEvent<T, C> {

    private static final long serialVersionUID = 2519021487063352876L;

    private final Permission[] permissions;

    protected PermissionsCheckEvent(T owner, Permission... permissions) {
        super(owner);
        this.permissions = permissions;
    }

    @Override
    public void access(AccessCallBackHolder holder) throws AccessibilityException {
        getDataManagerOrThrow().checkPermissions(permissions);
    }
}
