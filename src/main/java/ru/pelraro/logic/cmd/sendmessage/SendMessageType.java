package ru.pelraro.logic.cmd.sendmessage;

import java.util.Locale;

import androidx.annotation.NonNull;

/**
 * What kind of letter the write screen sends. Stored by the constant's name in the send parameters
 * table and in the "extra_send_type" intent extra; reported to analytics in lower case.
 */
public enum SendMessageType {
    NEW_MAIL,
    REPLY,
    REPLY_ALL,
    FORWARD,
    REDIRECT,
    DRAFT,
    SMART_REPLY,
    STAGE_SMART_REPLY;

    @NonNull
    public String getAnalyticsName() {
        return name().toLowerCase(Locale.ROOT);
    }
}
