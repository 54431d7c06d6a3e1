package ru.pelraro.data.cmd.server;

import android.content.Context;

import ru.pelraro.serverapi.MailHostProvider;
import ru.pelraro.serverapi.PlatformInfo;
import ru.pelraro.utils.Locator;

/**
 * The mail API's host as the trusted pages the app opens see it: its platform parameters go onto
 * the URLs of the authorized web view.
 */
public class TrustedUrlHostProvider extends MailHostProvider {

    public TrustedUrlHostProvider(Context context) {
        super(context, "mail_api", Locator.from(context).locate(PlatformInfo.class));
    }
}
