/*
 * Persists the current push token and one expired token as two string entries in a private
 * SharedPreferences file whose name the caller supplies. saveExpiredToken copies the current token
 * into the expired slot, so it must run before the current token is cleared or replaced if the old
 * value is to be kept. Writes use apply, which updates the in-memory preferences at once and
 * writes to disk in the background, so a following load already sees the new value.
 */
package ru.pelraro.util.push.token.storage;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;

public class SharedPreferencesTokenStorage implements TokenStorage {
    private static final String REG_ID_UNSUBSCRIBE = "regId_unsubscribe";
    private static final String PROPERTY_REG_ID = "regId";

    private final Context mContext;
    private final String mStorageName;

    public SharedPreferencesTokenStorage(Context context, String storageName) {
        mContext = context;
        mStorageName = storageName;
    }

    private SharedPreferences getPreferences() {
        return mContext.getSharedPreferences(mStorageName, Context.MODE_PRIVATE);
    }

    @Override
    public void clearExpiredToken() {
        getPreferences().edit()
                .remove(REG_ID_UNSUBSCRIBE)
                .apply();
    }

    @Override
    public void clearToken() {
        getPreferences().edit()
                .remove(PROPERTY_REG_ID)
                .apply();
    }

    @Nullable
    @Override
    public String loadExpiredToken() {
        // Returns null when no expired token has been saved or it was cleared.
        return getPreferences().getString(REG_ID_UNSUBSCRIBE, null);
    }

    @Override
    public String loadToken() {
        return getPreferences().getString(PROPERTY_REG_ID, null);
    }

    @Override
    public void saveExpiredToken() {
        // If no current token is stored, loadToken returns null, and putString with null removes
        // the expired entry instead of storing a value.
        getPreferences().edit()
                .putString(REG_ID_UNSUBSCRIBE, loadToken())
                .apply();
    }

    @Override
    public void saveToken(String regToken) {
        getPreferences().edit()
                .putString(PROPERTY_REG_ID, regToken)
                .apply();
    }
}
