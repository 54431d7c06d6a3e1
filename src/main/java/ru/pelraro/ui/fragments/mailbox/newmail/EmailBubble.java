package ru.pelraro.ui.fragments.mailbox.newmail;

import android.text.TextUtils;

/**
 * One recipient bubble of an address field: the address, and the name the bubble shows (the
 * address itself when no name is known).
 */
public class EmailBubble {

    public final String email;

    public final String displayName;

    public EmailBubble(String email, String displayName) {
        this.email = email;
        this.displayName = TextUtils.isEmpty(displayName) ? email : displayName;
    }

    public EmailBubble(String email) {
        this(email, email);
    }
}
