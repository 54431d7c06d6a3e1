/*
 * Builds the avatar URL creator on a preference-backed host provider whose default scheme and host
 * come from string resources. It also registers a configuration listener that receives the
 * provider and the default host. setAvatarHost writes a host into default shared preferences under
 * the provider's key.
 */
package ru.pelraro.setup;

import androidx.preference.PreferenceManager;

import com.my.mail.R;

import ru.pelraro.MailApplication;
import ru.pelraro.config.InitConfigurationRepoManager;
import ru.pelraro.imageloader.AvatarUrlCreator;
import ru.pelraro.imageloader.AvatarUrlCreatorImpl;
import ru.pelraro.network.PreferenceHostProvider;

class SetUpAvatarUrlCreator extends SetUpService<AvatarUrlCreator> {

    protected SetUpAvatarUrlCreator() {
        super(AvatarUrlCreator.class);
    }

    @Override
    public AvatarUrlCreator createService(final MailApplication application) {
        final PreferenceHostProvider hostProvider = new PreferenceHostProvider(application, "avatar", R.string.avatar_default_scheme, R.string.avatar_default_host);
        // The default host is resolved once, at service creation, and handed to the listener as a
        // plain string.
        String defaultHost = hostProvider.getHostProviderWrapper().getResourceString(R.string.avatar_default_host);
        InitConfigurationRepoManager.getInstance(application).addListener(
                new AvatarHostConfigurationListener(application, hostProvider, defaultHost));
        return new AvatarUrlCreatorImpl.Builder(hostProvider).build();
    }

    public static void setAvatarHost(MailApplication application, PreferenceHostProvider hostProvider, String value) {
        saveAvatarHost(application, hostProvider, value);
    }

    private static void saveAvatarHost(MailApplication application, PreferenceHostProvider hostProvider, String value) {
        // apply() writes to disk asynchronously, so the call returns before the value is saved,
        // though the in-memory preferences change at once.
        PreferenceManager.getDefaultSharedPreferences(application)
                .edit().putString(hostProvider.getHostPreferenceKey(), value).apply();
    }
}
