/*
 * Tracks one ad adapter per ad location on the read-email screen so they can be handled together:
 * pauseAll releases each tracked adapter and resumeAll asks each one to load its banner again.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.app.Activity;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

import ru.pelraro.data.entities.ad.AdLocation;
import ru.pelraro.data.entities.ad.AdvertisingBanner;
import ru.pelraro.ui.fragments.adapter.ad.ReadEmailAdAdapter;

public class ReadEmailAdBannerStorage {

    private final Map<AdLocation.Type, ReadEmailAdAdapter> adapters = new HashMap<>();

    public void pauseAll() {
        for (ReadEmailAdAdapter adapter : adapters.values()) {
            adapter.release();
        }
    }

    public ReadEmailAdAdapter createAdapter(@NonNull Activity activity, @NonNull AdvertisingBanner banner,
                                            @NonNull ReadEmailAdAdapter.AdHostProvider adHostProvider, AdLocation.Type siteLocation) {
        ReadEmailAdAdapter adapter = new ReadEmailAdAdapter(activity, banner, adHostProvider, siteLocation);
        // A second adapter for the same location replaces the first in the map, so only the newest
        // one is released or reloaded afterwards.
        adapters.put(siteLocation, adapter);
        return adapter;
    }

    public void resumeAll() {
        for (ReadEmailAdAdapter adapter : adapters.values()) {
            adapter.loadBanner();
        }
    }

}
