package ru.pelraro.ui.fragments.mailbox;

import androidx.annotation.Nullable;

import ru.pelraro.util.TrustedUrlsMatcher;

/**
 * Follows the addresses an AMP letter is shown from and keeps the name of the last configured
 * trusted URL among them (null while none matched); the reading screen sends that name with its
 * "letter shown" analytics.
 */
public class AmpChangeListener {

    private final TrustedUrlsMatcher matcher;
    @Nullable
    private String trustedUrlName;

    public AmpChangeListener(TrustedUrlsMatcher matcher) {
        this.matcher = matcher;
    }

    /**
     * An address that matches no trusted URL keeps the name found before.
     */
    public void onUrlChanged(@Nullable String url) {
        String name = matcher.matchTrustedUrl(url);
        if (name != null) {
            trustedUrlName = name;
        }
    }

    @Nullable
    public String getTrustedUrlName() {
        return trustedUrlName;
    }
}
