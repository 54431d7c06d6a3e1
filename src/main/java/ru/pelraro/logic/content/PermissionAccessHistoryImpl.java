/*
 * Persists, per permission name, whether the app has asked for it, in a private preferences file;
 * flags are only ever set to true, writes through apply are asynchronous, and names never marked
 * read as false.
 */
package ru.pelraro.logic.content;

import android.content.Context;
import android.content.SharedPreferences;

public class PermissionAccessHistoryImpl implements PermissionAccess.History {

    private SharedPreferences preferences;

    public PermissionAccessHistoryImpl(Context context) {
        this.preferences = context.getSharedPreferences("permissions", Context.MODE_PRIVATE);
    }

    @Override
    public void markRequested(Permission permission) {
        preferences.edit().putBoolean(permission.getName(), true).apply();
    }

    @Override
    public boolean wasRequested(Permission permission) {
        return preferences.getBoolean(permission.getName(), false);
    }
}
