/*
 * Supplies the emoji keyboard's sticker groups from the app configuration, found through the
 * service locator on each call, so the configuration current at that moment is used. The lookup
 * goes through the application context of the context passed in.
 */
package ru.pelraro.ui.fragments.mailbox.newmail;

import android.content.Context;

import github.ankushsachdeva.emojicon.StickersGroup;
import github.ankushsachdeva.emojicon.StickersProvider;

import java.util.List;

import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.utils.Locator;

class ConfigurationStickersProvider implements StickersProvider {
    private Context context;

    public ConfigurationStickersProvider(Context context) {
        this.context = context;
    }

    @Override
    public List<StickersGroup> getStickersGroups() {
        return Locator.from(context.getApplicationContext()).locate(ConfigurationRepository.class).getConfiguration().getStickersGroups();
    }
}
