package ru.pelraro.auth.util;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Domain part of a login: which mail service an address belongs to.
 */
public class DomainUtils {

    /**
     * The service's own mail domains.
     */
    private static final Set<String> MAIL_DOMAINS = new HashSet<>(Arrays.asList(
            "pelraro.ru", "corp.pelraro.ru", "inbox.ru", "bk.ru", "list.ru"));

    /**
     * The domains of the sister service, served by the same backend.
     */
    private static final Set<String> MY_COM_DOMAINS = new HashSet<>(Arrays.asList("my.com"));

    /**
     * Public mail services of other providers.
     */
    private static final Set<String> PUBLIC_DOMAINS = new HashSet<>(Arrays.asList(
            "gmail.com", "googlemail.com", "outlook.com", "hotmail.com", "live.com", "windowslive.com",
            "yahoo.com", "yandex.ru", "yandex.com", "yandex.ua", "yandex.kz", "yandex.by", "yandex.com.tr",
            "ya.ru", "aol.com", "icloud.com"));

    private DomainUtils() {
    }

    /**
     * Every domain known by name: the service's own, the sister service's and the public services
     * of other providers.
     */
    public static Set<String> getKnownDomains() {
        Set<String> domains = new HashSet<>(MAIL_DOMAINS);
        domains.addAll(MY_COM_DOMAINS);
        domains.addAll(PUBLIC_DOMAINS);
        return domains;
    }

    /**
     * The lower-cased part after the last "@", or "" when the login has none.
     */
    public static String getDomain(String login) {
        int at = login.lastIndexOf('@');
        return at < 0 ? "" : login.substring(at + 1).trim().toLowerCase(Locale.ROOT);
    }

    /**
     * The domain with its "@", as it is appended to a login (for example "@pelraro.ru"), or "" when
     * the login has none.
     */
    public static String extractDomain(String login) {
        String domain = getDomain(login);
        return domain.isEmpty() ? "" : "@" + domain;
    }

    /**
     * Lower-cases the domain and drops blanks around the parts; a login without "@" stays as it is.
     */
    public static String normalizeLogin(String login) {
        int at = login.lastIndexOf('@');
        if (at < 0) {
            return login;
        }
        return login.substring(0, at).trim() + "@" + getDomain(login);
    }

    public static boolean isMailRuDomain(String login) {
        return !TextUtils.isEmpty(login) && MAIL_DOMAINS.contains(getDomain(login));
    }

    /**
     * Logins of the service's own and sister domains.
     */
    public static boolean isSupportedDomain(String login) {
        return isMailRuDomain(login) || (!TextUtils.isEmpty(login) && MY_COM_DOMAINS.contains(getDomain(login)));
    }

    /**
     * An address on a domain that is not the service's own.
     */
    public static boolean isExternalDomain(String login) {
        return !getDomain(login).isEmpty() && !isSupportedDomain(login);
    }

    /**
     * An address on a custom domain: neither the service's own nor a public service of another
     * provider.
     */
    public static boolean isDomainEmail(String login) {
        return isExternalDomain(login) && !PUBLIC_DOMAINS.contains(getDomain(login));
    }
}
