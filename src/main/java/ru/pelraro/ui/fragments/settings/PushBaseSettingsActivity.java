package ru.pelraro.ui.fragments.settings;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;

import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.pushfilters.OnFiltersLoadedListener;
import ru.pelraro.logic.pushfilters.PushFilterChangedObserver;
import ru.pelraro.util.push.SettingsUtil;

/**
 * A push settings screen under the on/off switch of SwitchActivity (the intent extras name the
 * stored key, its default and the title). Switching on goes through enablePush, which subclasses
 * may hold back (a permission first); every change of the state is sent to the server with the
 * accounts' settings. The push filters are loaded each time the screen shows, and again whenever the
 * observer of createFilterChangedObserver sees them change.
 */
public abstract class PushBaseSettingsActivity extends SwitchActivity implements OnFiltersLoadedListener.Subscriber {
    private PushFiltersLoader filtersLoader;
    private PushFilterChangedObserver filtersObserver;

    protected abstract PushFilterChangedObserver createFilterChangedObserver();

    protected PushFiltersLoader getFilterGroups() {
        return filtersLoader;
    }

    protected CompoundButton getPushSwitch() {
        return getSwitch();
    }

    protected void initPushSwitch() {
        addSwitchToLayout();
    }

    protected boolean isPushEnabled() {
        return readStoredValue();
    }

    /**
     * Settings go to the server per account, so with no account there is nothing to change.
     */
    protected boolean canChangePushState() {
        return !CommonDataManager.getInstance(this).getAllMailboxProfiles().isEmpty();
    }

    protected void onPushStateChanged(boolean isEnabled) {
        SettingsUtil.sendSettingsAllAccounts(getApplicationContext());
    }

    /**
     * The switch shows another state than the stored one when it was changed elsewhere meanwhile.
     */
    protected boolean isRefreshRequired() {
        return getPushSwitch().isChecked() != isPushEnabled();
    }

    protected void refreshPreference(Preference preference) {
        updateState(isPushEnabled());
        if (preference instanceof PreferenceScreen) {
            ((BaseAdapter) ((PreferenceScreen) preference).getRootAdapter()).notifyDataSetChanged();
        }
    }

    protected void enablePush() {
        if (!getPushSwitch().isChecked()) {
            getPushSwitch().setChecked(true);
            onCheckedChanged(getPushSwitch(), true);
        }
    }

    /**
     * A tap on the row: switching off happens at once, switching on through enablePush.
     */
    @Override
    protected void toggleSwitch() {
        if (getPushSwitch().isChecked()) {
            super.toggleSwitch();
        } else {
            enablePush();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        filtersLoader = new PushFiltersLoader(this, CommonDataManager.getInstance(this));
        filtersObserver = createFilterChangedObserver();
        CommonDataManager.getInstance(this).registerObserver(filtersObserver);
    }

    /**
     * The filters are read each time the screen shows, so the filter screen it opens gets them as
     * last changed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        filtersLoader.load();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CommonDataManager.getInstance(this).unregisterObserver(filtersObserver);
    }
}
