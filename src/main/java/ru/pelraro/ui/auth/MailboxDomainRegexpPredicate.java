package ru.pelraro.ui.auth;

import androidx.annotation.Nullable;

import org.apache.commons.collections4.Predicate;

import java.util.regex.Pattern;

import ru.pelraro.data.entities.MailboxProfile;

/**
 * Keeps the mailboxes whose login matches the pattern; with no pattern every mailbox is kept.
 */
public class MailboxDomainRegexpPredicate implements Predicate<MailboxProfile> {

    @Nullable
    private final Pattern pattern;

    public MailboxDomainRegexpPredicate(@Nullable Pattern pattern) {
        this.pattern = pattern;
    }

    @Override
    public boolean evaluate(MailboxProfile profile) {
        return pattern == null || pattern.matcher(profile.getLogin()).matches();
    }
}
