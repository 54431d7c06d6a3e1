package ru.pelraro.logic.content;

import ru.pelraro.auth.util.DomainUtils;

/**
 * A row of the old imap_domains_match_info table: which IMAP provider serves the logins of a
 * domain. Rows are keyed by the domain of the login (lower case, without the "@").
 */
public final class ImapDomainMatchInfo {

    private ImapDomainMatchInfo() {
    }

    public static String getDomainPattern(String login) {
        return DomainUtils.getDomain(login);
    }
}
