/*
 * Forwards a view click to the static
 * AboutActivity.AdvertisingSettingsAdapter.openAdvertisingSettings, passing along the adapter
 * captured at construction and the clicked view.
 */
package ru.pelraro.ui.fragments.settings;

import android.view.View;

public final class AdvertisingSettingsClickListener implements View.OnClickListener {
    public final AboutActivity.AdvertisingSettingsAdapter adapter;

    public AdvertisingSettingsClickListener(AboutActivity.AdvertisingSettingsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        AboutActivity.AdvertisingSettingsAdapter.openAdvertisingSettings(adapter,v);
    }
}
