/*
 * Turns a numeric sign-in error code into a localized message from string resources. Most codes
 * map to one fixed string. Codes 601, 603 and 606 choose between two strings by the social bind
 * type held in SocialLoginInfoHolder, and some codes insert the login into the message. Any code
 * not listed gets the same message as 709.
 */
package ru.pelraro.auth;

import android.content.Context;

import ru.pelraro.Authenticator.R;
import ru.pelraro.auth.bind.SocialLoginInfoHolder;
import ru.pelraro.credentialsexchanger.core.CredentialsExchanger;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.V, logTag = "AuthErrors")
public class AuthErrors {

    private static final Log LOG = Log.getLog(AuthErrors.class);

    /**
     * login is used only by codes 706, 712, 805 and 812; context must be able to resolve the app's
     * strings.
     */
    public static String getErrorMessage(Context context, String login, int errorCode) {
        String errorMessageRu;
        // Read once per call before the switch, even for codes that ignore it.
        CredentialsExchanger.SocialBindType identityAuth = SocialLoginInfoHolder.getSocialBindType();

        switch (errorCode) {
            case 400:
                errorMessageRu = context.getString(R.string.U);
                break;
            case 403:
                errorMessageRu = context.getString(R.string.V);
                break;
            case 404:
                errorMessageRu = context.getString(R.string.W);
                break;
            case 429:
                errorMessageRu = context.getString(R.string.X);
                break;
            case 449:
                errorMessageRu = context.getString(R.string.Y);
                break;
            case 500:
                errorMessageRu = context.getString(R.string.Z);
                break;
            case 503:
                errorMessageRu = context.getString(R.string.a0);
                break;
            case 601:
                // The ESIA bind type gets its own wording; any other value, null included, gets
                // the general one.
                errorMessageRu = identityAuth == CredentialsExchanger.SocialBindType.ESIA ? context.getString(R.string.b0) :
                        context.getString(R.string.c0);
                break;
            case 603:
                errorMessageRu = identityAuth == CredentialsExchanger.SocialBindType.ESIA ? context.getString(R.string.d0) :
                        context.getString(R.string.e0);
                break;
            case 605:
                errorMessageRu = context.getString(R.string.f0);
                break;
            case 606:
                errorMessageRu = identityAuth == CredentialsExchanger.SocialBindType.ESIA ? context.getString(R.string.g0) :
                        context.getString(R.string.h0);
                break;
            case 607:
                errorMessageRu = context.getString(R.string.i0);
                break;
            case 608:
                errorMessageRu = context.getString(R.string.j0);
                break;
            case 612:
                errorMessageRu = context.getString(R.string.k0);
                break;
            case 705:
                errorMessageRu = context.getString(R.string.l0);
                break;
            case 706:
                // The template is chosen by the mail service resolved from the login, and the
                // login is inserted into it.
                errorMessageRu = context.getString(EmailServiceResources.MailServiceResources.fromAccount(login).getServerLoginErrorTextId(), login);
                break;
            case 707:
                errorMessageRu = context.getString(R.string.m0);
                break;
            case 708:
                errorMessageRu = context.getString(R.string.n0);
                break;
            case 709:
                errorMessageRu = context.getString(R.string.o0);
                break;
            case 712:
                // login fills the template's format argument.
                errorMessageRu = context.getString(R.string.p0, login);
                break;
            case 713:
                errorMessageRu = context.getString(R.string.q0);
                break;
            case 718:
                errorMessageRu = context.getString(R.string.r0);
                break;
            case 803:
                errorMessageRu = context.getString(R.string.s0);
                break;
            case 804:
                errorMessageRu = context.getString(R.string.t0);
                break;
            case 805:
                errorMessageRu = context.getString(R.string.u0, login);
                break;
            case 812:
                errorMessageRu = context.getString(R.string.v0, login);
                break;
            // For example, code 999 is not listed and yields the same R.string.o0 text as 709.
            default:
                errorMessageRu = context.getString(R.string.o0);
                break;
        }
        return errorMessageRu;
    }
}
