/*
 * Base screen for per-account settings that builds one preference group per mailbox profile under
 * "account_preference_screen". The group covers only the account named by the "account_login"
 * intent extra, or every profile when that extra is absent. onCreate inflates the XML, sets the
 * title, builds the list and registers the observer from getResourceObserver; onDestroy
 * unregisters it. The default observer rebuilds the list whenever account content changes.
 * Subclasses supply the title and the per-profile preferences, and they can react in
 * onProfilesLoaded after each rebuild.
 */
package ru.pelraro.ui.fragments.settings;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceScreen;

import com.my.mail.R;

import java.util.Collections;
import java.util.List;

import ru.pelraro.MailApplication;
import ru.pelraro.data.dao.ResourceObserver;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.impl.CommonDataManager;

public abstract class BaseAccountPreferenceActivity extends BaseSettingsActivity {
    /**
     * Watches the account item and directory content types. Any change or invalidation rebuilds
     * the whole list.
     */
    private final ResourceObserver resourceObserver = new ResourceObserver("vnd.android.cursor.item/vnd.com.my.mailbox.content.accounts", "vnd.android.cursor.dir/vnd.com.my.mailbox.content.accounts") {
        @Override
        public void onChanged() {
            BaseAccountPreferenceActivity.this.loadPreferences();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    /**
     * Returns null when the extra is missing, which makes loadPreferences show all profiles.
     */
    private String getAccountLogin() {
        Intent intent = getIntent();
        return intent.hasExtra("account_login") ? intent.getStringExtra("account_login") : null;
    }

    protected ResourceObserver getResourceObserver() {
        return this.resourceObserver;
    }

    protected abstract String getTitleText();

    /**
     * Clears the screen first so that each rebuild does not add duplicate groups. The index is
     * passed so that subclasses can style the first entry differently.
     */
    protected void loadPreferences() {
        PreferenceScreen preferenceScreen = (PreferenceScreen) findPreference("account_preference_screen");
        preferenceScreen.removeAll();
        DataManager dataManager = CommonDataManager.getInstance(getApplicationContext());
        String accountLogin = getAccountLogin();
        List<MailboxProfile> profiles = accountLogin != null ? Collections.singletonList(dataManager.findProfileByLogin(accountLogin)) : dataManager.getAllMailboxProfiles();
        for (int i = 0; i < profiles.size(); i++) {
            addProfilePreference(preferenceScreen, profiles.get(i), i);
        }
        onProfilesLoaded(profiles);
    }

    /**
     * Called after every rebuild with the same list that was shown. Does nothing by default.
     */
    protected void onProfilesLoaded(List<MailboxProfile> profiles) {
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The XML must be inflated before loadPreferences, which looks up
        // "account_preference_screen" in it.
        addPreferencesFromResource(R.xml.account_preference);
        setTitle(getTitleText());
        loadPreferences();
        getAppDataManager().registerObserver(getResourceObserver());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters whatever getResourceObserver returns now, so an override must keep returning
        // the same instance that was registered in onCreate.
        getAppDataManager().unregisterObserver(getResourceObserver());
    }

    protected abstract void addProfilePreference(PreferenceScreen preferenceScreen, MailboxProfile mailboxProfile, int index);

    /**
     * Assumes that the application object is a MailApplication.
     */
    protected CommonDataManager getAppDataManager() {
        return ((MailApplication) getApplicationContext()).getDataManager();
    }
}
