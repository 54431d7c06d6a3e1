package ru.pelraro.data.cmd.imap;

import androidx.annotation.Nullable;

/**
 * What is known of a mail provider: its IMAP and SMTP servers, the domains it serves and its folder
 * names, as the server or the provider list describes them.
 */
public interface ProviderInfo {

    /** True when nothing at all is known of the provider. */
    boolean isEmpty();

    /** The provider's first server of the protocol ("imap" or "smtp"), null when it names none. */
    @Nullable
    Endpoint findEndpoint(String protocol);
}
