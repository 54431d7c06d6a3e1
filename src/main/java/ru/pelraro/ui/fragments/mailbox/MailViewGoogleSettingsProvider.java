/*
 * Supplies ad parameters by returning whatever list MailViewFragment.createGoogleSettings builds
 * for the stored fragment; that method is called again on every request, so nothing is cached
 * here.
 */
package ru.pelraro.ui.fragments.mailbox;

import java.util.List;

import ru.pelraro.ads.ui.folder.google.GoogleSettingsProvider;

public final class MailViewGoogleSettingsProvider implements GoogleSettingsProvider {
    public final MailViewFragment fragment;

    public MailViewGoogleSettingsProvider(MailViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final List getAdParams() {
        return MailViewFragment.createGoogleSettings(this.fragment);
    }
}
