package ru.pelraro.util.analytics;

import android.content.Context;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The distributor (store or partner build) that the app was first installed from. Its name is the
 * one that DistributorStore keeps under "first_app_distributor" in the default preferences;
 * "google" when none was stored.
 */
public final class Distributors {

    private static volatile String campaignId;

    /** The ad ids that the install's attribution (AppsFlyer) parameters carried, null before they are read. */
    private static volatile String placementId;
    private static volatile String pubNativeId;

    private Distributors() {
    }

    public static void setPlacementId(String id) {
        placementId = id;
    }

    public static void setPubNativeId(String id) {
        pubNativeId = id;
    }

    /**
     * The distributor of this install (see getDistributor).
     */
    @NonNull
    public static Distributor from(Context context) {
        return getDistributor(context);
    }

    /**
     * The campaign the app was installed from, as the install attribution reported it; null until
     * it has.
     */
    @Nullable
    public static String getCampaignId() {
        return campaignId;
    }

    public static void setCampaignId(@Nullable String id) {
        campaignId = id;
    }

    /**
     * Read from the preferences on every call, so it follows a distributor stored later.
     */
    @NonNull
    public static Distributor getDistributor(Context context) {
        String name = PreferenceManager.getDefaultSharedPreferences(context)
                .getString("first_app_distributor", "google");
        return Distributor.fromName(name);
    }

    /**
     * The distributor of the first install, which is the one stored.
     */
    @NonNull
    public static Distributor getFirst(Context context) {
        return getDistributor(context);
    }

    /**
     * A distributor by its name; the name is what the servers and analytics receive.
     */
    public static final class Distributor {
        private final String name;

        private Distributor(String name) {
            this.name = name;
        }

        @NonNull
        public static Distributor fromName(@NonNull String name) {
            return new Distributor(name);
        }

        public String getName() {
            return name;
        }

        /**
         * The Facebook ad placement that the install's attribution parameters named, null when none was read.
         */
        public String getFacebookPlacementId(Context context) {
            return placementId;
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof Distributor && name.equals(((Distributor) other).name);
        }

        @Override
        public int hashCode() {
            return name.hashCode();
        }

        @NonNull
        @Override
        public String toString() {
            return name;
        }
    }
}
