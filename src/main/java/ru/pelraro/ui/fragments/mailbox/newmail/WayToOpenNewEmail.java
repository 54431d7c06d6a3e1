package ru.pelraro.ui.fragments.mailbox.newmail;

import java.util.Locale;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * How the write screen was opened. Travels as the constant's name in an intent extra or in the
 * fragment arguments ("opened_from") and is reported to analytics in lower case.
 */
public enum WayToOpenNewEmail {
    OTHER,
    REPLY,
    FORWARD,
    DRAFT,
    SMART_REPLY,
    NEW_ACTION_DIALOG_CONTACT_CLICKED,
    NEW_ACTION_DIALOG_EMAIL_TO_MYSELF,
    NEW_ACTION_DIALOG_WRITE_EMAIL,
    NEW_EMAIL_POPUP_EMAIL_TO_MYSELF;

    @NonNull
    public String getAnalyticsName() {
        return name().toLowerCase(Locale.ROOT);
    }

    /**
     * Returns null for a name that no constant has.
     */
    @Nullable
    public static WayToOpenNewEmail from(@Nullable String name) {
        for (WayToOpenNewEmail way : values()) {
            if (way.name().equals(name)) {
                return way;
            }
        }
        return null;
    }
}
