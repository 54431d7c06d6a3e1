package ru.pelraro.logic.content;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Checks that the app holds the given runtime permissions.
 */
public class PermissionAccess {

    private final Context context;
    private final List<Permission> permissions;

    public PermissionAccess(Context context, List<Permission> permissions) {
        this.context = context;
        this.permissions = permissions;
    }

    /**
     * The permissions of the list that are not granted, in the list's order; a null list has none.
     */
    @NonNull
    public static List<Permission> getNotGranted(Context context, List<Permission> permissions) {
        if (permissions == null) {
            return Collections.emptyList();
        }
        List<Permission> notGranted = new ArrayList<>();
        for (Permission permission : permissions) {
            if (!permission.isGranted(context)) {
                notGranted.add(permission);
            }
        }
        return notGranted;
    }

    public void check() throws PermissionException {
        List<Permission> notGranted = getNotGranted(context, permissions);
        if (!notGranted.isEmpty()) {
            throw new PermissionException(notGranted);
        }
    }

    /**
     * Remembers which permissions the app has asked the user for.
     */
    public interface History {

        void markRequested(Permission permission);

        boolean wasRequested(Permission permission);
    }

    public static class PermissionException extends AccessibilityException {

        private static final long serialVersionUID = 8216014283035317044L;
        private final List<Permission> permissions;

        public PermissionException(List<Permission> permissions) {
            super("permissions not granted: " + permissions);
            this.permissions = permissions;
        }

        /**
         * The permissions that are not granted.
         */
        public List<Permission> getPermissions() {
            return permissions;
        }
    }
}
