/*
 * Maps each supported mail service to the resources its login screen uses: a service key, whether
 * and which logo to show, a default address suffix, two domain-list array resources, whether to
 * show the domain panel, login and server error strings and a background theme. Constants are
 * built through a chain of overloaded constructors that fill in defaults and end in one full
 * constructor. fromAccount finds a constant by the suffix of an address and fromString by its
 * service key. Both scan in declaration order and the first match wins, so the order of the
 * constants is part of the behaviour.
 */
package ru.pelraro.auth;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.ArrayRes;

import java.util.Arrays;

import ru.pelraro.Authenticator.R;
import ru.pelraro.uikit.drawable.BackgroundTheme;

public class EmailServiceResources {

    public static enum MailServiceResources {
        GOOGLE("LOGIN_TO_GOOGLE_DOMAIN", true, R.drawable.d, "@gmail.com", new BackgroundTheme(R.color.f, R.color.e, R.color.d)),
        OUTLOOK("LOGIN_TO_OUTLOOK_DOMAIN", true, R.drawable.H, "@outlook.com", new BackgroundTheme(R.color.k, R.color.j, R.color.i) ),
        /**
         * OUTLOOK_DIRECT, HOTMAIL_DIRECT and LIVE_DIRECT repeat the key and suffix of the plain
         * constant declared before them, so neither lookup ever returns them; they are reached
         * only by naming them.
         */
        OUTLOOK_DIRECT("LOGIN_TO_OUTLOOK_DOMAIN", true, R.drawable.H, "@outlook.com", R.array.h, R.array.e, true, R.string.c1, new BackgroundTheme(R.color.k, R.color.j, R.color.i) ),
        HOTMAIL("LOGIN_TO_HOTMAIL_DOMAIN", true, R.drawable.z, "@hotmail.com", R.array.h, R.array.e, true),
        HOTMAIL_DIRECT("LOGIN_TO_HOTMAIL_DOMAIN", true, R.drawable.z, "@hotmail.com", R.array.h, R.array.e, true, R.string.c1),
        LIVE("LOGIN_TO_LIVE_DOMAIN", true, R.drawable.C, "@live.com"),
        LIVE_DIRECT("LOGIN_TO_LIVE_DOMAIN", true, R.drawable.C, "@live.com", R.array.h, R.array.e, true, R.string.c1),
        AOL("LOGIN_TO_AOL_DOMAIN", true, R.drawable.q, "@aol.com"),
        YAHOO("LOGIN_TO_YAHOO_DOMAIN", true, R.drawable.V, "@yahoo.com", new BackgroundTheme(R.color.p, R.color.o, R.color.n)),
        MYCOM("LOGIN_TO_MYCOM_DOMAIN", true, R.drawable.E, "@my.com"),
        MAILRU("LOGIN_TO_MAILRU_DOMAIN", true, R.drawable.D, "@pelraro.ru", R.array.c, R.array.b, true),
        MAILRU_DEFAULT("pelraro.ru", true, R.drawable.D, "@pelraro.ru", R.array.c, R.array.b, true),
        /**
         * An empty suffix, as here and in EXCHANGE and OTHER, keeps a constant out of fromAccount.
         * A logo of -1 goes with showLogo false in every constant that has it.
         */
        MYCOM_DEFAULT("my.com", false, -1, ""),
        YEAH("LOGIN_TO_YEAH_DOMAIN", true, R.drawable.Y, "@yeah.net"),
        MYNET("LOGIN_TO_MYNET_DOMAIN", true, R.drawable.F, "@mynet.com"),
        QIP("LOGIN_TO_QIP_DOMAIN", true, R.drawable.I, "@qip.ru"),
        RAMBLER("LOGIN_TO_RAMBLER_DOMAIN", true, R.drawable.K, "@rambler.ru"),
        YANDEX("LOGIN_TO_YANDEX_DOMAIN", true, R.drawable.X, "@yandex.ru", R.array.i, R.array.e, true, new BackgroundTheme(R.color.s, R.color.r, R.color.q)),
        SINA("LOGIN_TO_SINA_DOMAIN", true, R.drawable.N, "@sina.com"),
        COM163("LOGIN_TO_163COM_DOMAIN", true, R.drawable.o, "@163.com"),
        COM126("LOGIN_TO_126COM_DOMAIN", true, R.drawable.n, "@126.com"),
        QQ("LOGIN_TO_QQ_DOMAIN", true, R.drawable.J, "@qq.com"),
        VIRGILIO("LOGIN_TO_VIRGILIO_DOMAIN", true, R.drawable.S, "@virgilio.it"),
        LAPOSTE("LOGIN_TO_LAPOSTE_DOMAIN", true, R.drawable.A, "@laposte.net"),
        FREE("LOGIN_TO_FREE_DOMAIN", true, R.drawable.w, "@free.fr"),
        ORANGE("LOGIN_TO_ORANGE_DOMAIN", true, R.drawable.G, "@orange.com"),
        YAHOO_UK("LOGIN_TO_YAHOO_UK_DOMAIN", true, R.drawable.V, "@yahoo.co.uk", new BackgroundTheme(R.color.p, R.color.o, R.color.n)),
        BTINTERNET("LOGIN_TO_BTINTERNET_DOMAIN", true, R.drawable.t, "@btinternet.com"),
        YAHOO_JP("LOGIN_TO_YAHOO_JP_DOMAIN", true, R.drawable.W, "@yahoo.co.jp", new BackgroundTheme(R.color.p, R.color.o, R.color.n)),
        DOCOMO("LOGIN_TO_DOCOMO_DOMAIN", true, R.drawable.u, "@docomo.ne.jp"),
        IG("LOGIN_TO_IG_DOMAIN", true, R.drawable.B, "@ig.com.br"),
        YAHOO_BR("LOGIN_TO_YAHOO_BR_DOMAIN", true, R.drawable.V, "@yahoo.com.br", new BackgroundTheme(R.color.p, R.color.o, R.color.n)),
        BOL("LOGIN_TO_BOL_DOMAIN", true, R.drawable.s, "@bol.com.br"),
        YAHOO_CA("LOGIN_TO_YAHOO_CA_DOMAIN", true, R.drawable.V, "@yahoo.ca", new BackgroundTheme(R.color.p, R.color.o, R.color.n)),
        SHAW("LOGIN_TO_SHAW_DOMAIN", true, R.drawable.M, "@shaw.ca"),
        ROGERS("LOGIN_TO_ROGERS_DOMAIN", true, R.drawable.L, "@rogers.com"),
        GMX("LOGIN_TO_DMX_DOMAIN", true, R.drawable.y, "@gmx.de"),
        TONLINE("LOGIN_TO_TONLINE_DOMAIN", true, R.drawable.O, "@t-online.de"),
        WEBDE("LOGIN_TO_WEB_DOMAIN", true, R.drawable.T, "@web.de"),
        ARCOR("LOGIN_TO_ARCOR_DOMAIN", true, R.drawable.r, "@arcor.de"),
        FREENET("LOGIN_TO_FREENET_DOMAIN", true, R.drawable.x, "@freenet.de"),
        YAHOO_MX("LOGIN_TO_YAHOO_MX_DOMAIN", true, R.drawable.V, "@yahoo.com.mx", new BackgroundTheme(R.color.p, R.color.o, R.color.n)),
        WINDOWSLIVE("LOGIN_TO_LIVE_DOMAIN", true, R.drawable.C, "@windowslive.com"),
        /**
         * Shares YANDEX's key, so fromString always yields YANDEX for that key.
         */
        YANDEX_COM("LOGIN_TO_YANDEX_DOMAIN", true, R.drawable.X, "@yandex.com", new BackgroundTheme(R.color.s, R.color.r, R.color.q)),
        YAHOO_ID("LOGIN_TO_YAHOO_ID_DOMAIN", true, R.drawable.V, "@yahoo.com.id", new BackgroundTheme(R.color.p, R.color.o, R.color.n)),
        UKRNET("LOGIN_TO_UKR_DOMAIN", true, R.drawable.R, "@ukr.net"),
        I_UA("LOGIN_TO_UA_DOMAIN", true, R.drawable.Q, "@i.ua"),
        TUTBY("LOGIN_TO_TUT_DOMAIN", true, R.drawable.P, "@tut.by"),
        /**
         * LIBERO uses the full constructor to set b1 for both error strings. IOL, INWIND, BLU and
         * GIALLO below also use b1, but they hide the logo and the domain panel.
         */
        LIBERO("LOGIN_TO_LIBERO_DOMAIN", true, R.drawable.m, "@libero.it", R.array.c, R.array.e, true, R.string.b1, R.string.b1, BackgroundTheme.DEFAULT),
        IOL("LOGIN_TO_IOL_DOMAIN", false, -1, "@iol.it", false, R.string.b1, R.string.b1),
        INWIND("LOGIN_TO_INWIND_DOMAIN", false, -1, "@inwind.it", false, R.string.b1, R.string.b1),
        BLU("LOGIN_TO_BLU_DOMAIN", false, -1, "@blu.it", false, R.string.b1, R.string.b1),
        GIALLO("LOGIN_TO_GIALLO_DOMAIN", false, -1, "@giallo.it", false, R.string.b1, R.string.b1),
        EXCHANGE("LOGIN_TO_EXCHANGE_DOMAIN", true, R.drawable.v, ""),
        OTHER("LOGIN_TO_OTHER_DOMAIN", false, -1, ""),
        WPPL("LOGIN_TO_WP_PL_DOMAIN", true, R.drawable.U, "@wp.pl"),
        ALICE("LOGIN_TO_ALICEIT_DOMAIN", true, R.drawable.p, "@tim.it", R.array.a, R.array.e, true),
        /**
         * In fromAccount its suffix is shadowed by MAILRU, so only fromString with its own key
         * returns it.
         */
        MAILRU_SIMPLE_LOGIN("SIMPLE_LOGIN_TO_MAILRU", false, -1, "@pelraro.ru", R.array.c, R.array.b, true),
        ;

        private final boolean mShowlogo;
        private final String mService;
        private final BackgroundTheme mTheme;
        /**
         * Drawable id; it is -1 in exactly the constants whose mShowlogo is false.
         */
        private final int mLogoResId;
        @ArrayRes
        private final int mAdditionalStableDomains;
        @ArrayRes
        private final int mAdditionalMutableDomains;
        /**
         * Suffix, including the '@', that fromAccount compares with the end of an address; an
         * empty value means fromAccount never picks the constant.
         */
        private final String mDefaultDomain;
        private final boolean mShowDomains;
        /**
         * a1 by default, c1 for OUTLOOK_DIRECT, HOTMAIL_DIRECT and LIVE_DIRECT, and b1 for LIBERO,
         * IOL, INWIND, BLU and GIALLO.
         */
        private final int mLoginErrorTextId;
        /**
         * f1 except for LIBERO, IOL, INWIND, BLU and GIALLO, which use b1.
         */
        private final int mServerLoginErrorTextId;

        /**
         * Used by OUTLOOK_DIRECT: explicit lists, login error and theme, with the server error
         * fixed at f1.
         */
        MailServiceResources(String name, boolean showlogo, @ArrayRes int logoRes, @ArrayRes String defaultDomain, int additionalStableDomains, int additionalMutableDomains, boolean showDomains, int loginErrorTextId, BackgroundTheme theme) {
            this(name, showlogo, logoRes, defaultDomain, additionalStableDomains, additionalMutableDomains, showDomains, loginErrorTextId, R.string.f1, theme);
        }

        /**
         * Used by YANDEX: explicit lists and theme, with the default errors a1 and f1.
         */
        MailServiceResources(String name, boolean showlogo, @ArrayRes int logoRes, @ArrayRes String defaultDomain, int additionalStableDomains, int additionalMutableDomains, boolean showDomains, BackgroundTheme theme) {
            this(name, showlogo, logoRes, defaultDomain, additionalStableDomains, additionalMutableDomains, showDomains, R.string.a1, R.string.f1, theme);
        }

        /**
         * Used by HOTMAIL_DIRECT and LIVE_DIRECT: explicit lists and login error, with the default
         * theme.
         */
        MailServiceResources(String name, boolean showlogo, @ArrayRes int logoRes, @ArrayRes String defaultDomain, int additionalStableDomains, int additionalMutableDomains, boolean showDomains, int loginErrorTextId) {
            this(name, showlogo, logoRes, defaultDomain, additionalStableDomains, additionalMutableDomains, showDomains, loginErrorTextId, R.string.f1, BackgroundTheme.DEFAULT);
        }

        /**
         * Explicit domain lists, everything else default; HOTMAIL, MAILRU, MAILRU_DEFAULT, ALICE
         * and MAILRU_SIMPLE_LOGIN use it.
         */
        MailServiceResources(String name, boolean showlogo, @ArrayRes int logoRes, @ArrayRes String defaultDomain, int additionalStableDomains, int additionalMutableDomains, boolean showDomains) {
            this(name, showlogo, logoRes, defaultDomain, additionalStableDomains, additionalMutableDomains, showDomains, R.string.a1, R.string.f1, BackgroundTheme.DEFAULT);
        }

        /**
         * Every other constructor delegates here. Defaults are array e for both domain lists,
         * string a1 for the login error, string f1 for the server error and BackgroundTheme.DEFAULT.
         */
        MailServiceResources(String name, boolean showlogo, int logoRes, String defaultDomain, int additionalStableDomains, int additionalMutableDomains, boolean showDomains, int loginErrorTextId, int serverErrorTextId, BackgroundTheme theme) {
            mService = name;
            mLogoResId = logoRes;
            mDefaultDomain = defaultDomain;
            mAdditionalStableDomains = additionalStableDomains;
            mAdditionalMutableDomains = additionalMutableDomains;
            mShowDomains = showDomains;
            mShowlogo = showlogo;
            mLoginErrorTextId = loginErrorTextId;
            mServerLoginErrorTextId = serverErrorTextId;
            mTheme = theme;
        }

        /**
         * For constants with a theme but no lists, such as GOOGLE and the Yahoo ones: both lists
         * are e and the domain panel is shown.
         */
        MailServiceResources(String name, boolean showlogo, int logoRes, String defaultDomain, BackgroundTheme theme) {
            this(name, showlogo, logoRes, defaultDomain, R.array.e, R.array.e, true, R.string.a1, R.string.f1, theme);
        }

        /**
         * The plainest form, as in AOL: lists e, panel shown, errors a1 and f1, default theme.
         */
        MailServiceResources(String name, boolean showlogo, int logoRes, String defaultDomain) {
            this(name, showlogo, logoRes, defaultDomain, R.array.e, R.array.e, true, R.string.a1, R.string.f1, BackgroundTheme.DEFAULT);
        }

        /**
         * For the Italian services with a hidden panel: lists e and the default theme, with
         * showDomains and both error ids taken from the caller.
         */
        MailServiceResources(String name, boolean showlogo, int logoRes, String defaultDomain, boolean showDomains, int loginErrorTextId, int serverErrorTextId) {
            this(name, showlogo, logoRes, defaultDomain, R.array.e, R.array.e, showDomains, loginErrorTextId, serverErrorTextId, BackgroundTheme.DEFAULT);
        }

        public BackgroundTheme getTheme() {
            return mTheme;
        }

        public String getService() {
            return mService;
        }

        public int getLogoResourceId() {
            return mLogoResId;
        }

        public boolean showDomainsPanel() {
            return mShowDomains;
        }

        public String getDefaultDomain() {
            return mDefaultDomain;
        }

        @ArrayRes
        public int getAdditionalStableDomains() {
            return mAdditionalStableDomains;
        }

        @ArrayRes
        public int getAdditionalMutableDomains() {
            return mAdditionalMutableDomains;
        }

        public boolean showLogo() {
            return mShowlogo;
        }

        public static MailServiceResources fromAccount(String account) {
            MailServiceResources[] values = MailServiceResources.values();
            for (MailServiceResources res : values) {
                String domain = res.getDefaultDomain();
                // endsWith("") is true for any string. The empty check is therefore what stops
                // MYCOM_DEFAULT, EXCHANGE and OTHER from matching every address.
                if (account.endsWith(domain) && !TextUtils.isEmpty(domain)) {
                    return res;
                }
            }
            return OTHER;
        }

        /**
         * Exact, case-sensitive match on the service key in declaration order; a null service
         * matches nothing and goes on to the fallback.
         */
        public static MailServiceResources fromString(String service, String accountType) {
            MailServiceResources[] values = MailServiceResources.values();
            for (MailServiceResources res : values) {
                if (res.getService().equals(service)) {
                    return res;
                }
            }

            // Fallback by account type: the my.com type gives MYCOM_DEFAULT and the mail type
            // gives MAILRU_DEFAULT. Any other type, null included, throws
            // IllegalArgumentException.
            if (Authenticator.ValidAccountTypes.MY_COM.getValue().equals(accountType)) {
                return MYCOM_DEFAULT;
            } else if (Authenticator.ValidAccountTypes.MAIL_RU.getValue().equals(accountType)) {
                return MAILRU_DEFAULT;
            } else {
                throw new IllegalArgumentException("unknow account type=" + accountType);
            }
        }

        public boolean isMailDomain() {
            // This is a substring test, so every constant with "@pelraro.ru" counts, including
            // MAILRU_SIMPLE_LOGIN.
            return mDefaultDomain != null && mDefaultDomain.contains("@pelraro.ru");
        }

        /**
         * Reads string array h on every call and tests the default suffix for exact equality with
         * its entries. The answer therefore depends on that resource, not on the constant's name.
         */
        public boolean isMicrosoftDomain(Context context) {
            String domain = getDefaultDomain();
            return Arrays.asList(context.getResources().getStringArray(R.array.h)).contains(domain);
        }

        /**
         * Goes by constant name: true for YAHOO, YAHOO_UK, YAHOO_BR, YAHOO_CA, YAHOO_MX and
         * YAHOO_ID, false for YAHOO_JP.
         */
        public boolean isYahooDomain() {
            return name().contains("YAHOO") && this != YAHOO_JP;
        }

        /**
         * Also goes by name: true for YANDEX and YANDEX_COM.
         */
        public boolean isYandexDomain() {
            return name().contains("YANDEX");
        }

        public int getInvalidLoginTextId() {
            return mLoginErrorTextId;
        }

        public int getServerLoginErrorTextId() {
            return mServerLoginErrorTextId;
        }
    }
}
