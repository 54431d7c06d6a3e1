package ru.pelraro.ui.fragments.adapter;

import android.app.Activity;
import android.content.Context;

import ru.pelraro.logic.content.Permission;

/**
 * Tells a list whether to offer the row that asks for a permission.
 */
public class PermissionValidator {

    private final Context context;
    private final Permission permission;

    public PermissionValidator(Context context, Permission permission) {
        this.context = context;
        this.permission = permission;
    }

    /**
     * True while the permission is not granted and the system would still show its request
     * (never asked, or the user may be asked again).
     */
    public boolean needsPermissionRequest(Activity activity) {
        return !permission.isGranted(context) && permission.shouldShowRationale(activity);
    }
}
