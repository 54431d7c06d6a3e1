/*
 * Keeps the name of the app's distributor in memory and persists it under the
 * "first_app_distributor" preference key. fetchSystemDistributor asks CommonDataManager for the
 * system properties asynchronously. On success the callback passes the value to setDistributor,
 * which caches and stores it. Readers prefer the in-memory value, then the stored one, then a
 * fixed default name.
 */
package ru.pelraro.logic.content;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import javax.annotation.Nullable;

import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.util.analytics.Distributors;

public class DistributorStore {

    private final Context context;
    private final SharedPreferences preferences;

    /**
     * Stays null until setDistributor runs on this instance, so a fresh instance reads from
     * preferences.
     */
    @Nullable
    private String distributor;

    public DistributorStore(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        this.context = context;
    }

    public String getDistributorName() {
        // An empty in-memory value falls back to the preference, so a new instance still reports
        // what an earlier one saved.
        return TextUtils.isEmpty(distributor) ? readStoredDistributor(preferences) : distributor;
    }

    public void fetchSystemDistributor() {
        CommonDataManager.getInstance(context)
                .loadSystemProperties(new GetSystemPropCallback(this));
    }

    /**
     * Null is rejected before anything is cached, so a null value from the system-property
     * callback throws here. apply() writes to disk asynchronously.
     */
    public void setDistributor(final String distributor) {
        if (distributor == null) {
            throw new IllegalArgumentException("distributor is null");
        }
        this.distributor = distributor;
        preferences.edit()
                .putString("first_app_distributor", this.distributor)
                .apply();
    }

    @NonNull
    private static String readStoredDistributor(SharedPreferences preferences) {
        return preferences.getString("first_app_distributor", "google");
    }

    /**
     * Static reader that skips any instance cache and uses only the persisted preference, or the
     * default.
     */
    @NonNull
    public static Distributors.Distributor getDistributor(Context context) {
        return Distributors.Distributor.fromName(readStoredDistributor(PreferenceManager.getDefaultSharedPreferences(context)));
    }

    private static class GetSystemPropCallback extends SimpleCallback<DataManager.GetSystemPropertiesListener> {

        private final DistributorStore store;

        public GetSystemPropCallback(DistributorStore store) {
            this.store = store;
        }

        @Override
        protected DataManager.GetSystemPropertiesListener createListener() {
            return new DataManager.GetSystemPropertiesListener() {
                @Override
                public void onSuccess(final String distributor) {
                    store.setDistributor(distributor);
                }
            };
        }
    }
}
