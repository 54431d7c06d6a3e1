/*
 * Maps a mailbox profile to the domain part of its login, for logging. The result is the domain
 * itself when it is in the given set, and "other" when it is not. Any profile that cannot be
 * classified returns null and sets the flag reported by abort.
 */
package ru.pelraro.logic.content.impl;

import java.util.Set;

import ru.pelraro.analytics.LogEvaluator;
import ru.pelraro.data.entities.MailboxProfile;

public class UsedDomainsEvaluator implements LogEvaluator<MailboxProfile> {

    private final Set<String> domains;
    private boolean aborted;

    public UsedDomainsEvaluator(Set<String> domains) {
        this.domains = domains;
    }

    @Override
    public String evaluate(MailboxProfile mailbox) {
        String result = null;
        if (domains != null && mailbox != null) {
            String login = mailbox.getLogin();
            if (login != null) {
                String[] parts = login.split("@");
                if (parts.length == 2) {
                    String domain = parts[1];
                    if (domains.contains(domain)) {
                        result = domain;
                    } else {
                        result = "other";
                    }
                }
            }
        }
        // once set, the flag stays set for later calls
        if (result == null) {
            aborted = true;
        }
        return result;
    }

    @Override
    public boolean abort() {
        return aborted;
    }

}
