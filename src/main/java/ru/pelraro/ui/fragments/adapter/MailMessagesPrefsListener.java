/*
 * Shared-preference listener that passes each change, with the preferences object and the changed
 * key, to BaseMailMessagesAdapter.dispatchPreferenceChanged for the adapter it holds.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.SharedPreferences;

public final class MailMessagesPrefsListener implements SharedPreferences.OnSharedPreferenceChangeListener {
	public final BaseMailMessagesAdapter adapter;

	public MailMessagesPrefsListener(BaseMailMessagesAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	 public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		BaseMailMessagesAdapter.dispatchPreferenceChanged(this.adapter, sharedPreferences, key);
	}
}
