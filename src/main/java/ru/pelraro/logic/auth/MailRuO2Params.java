/*
 * Turns an account type string into the OAuth client parameters for it, through three
 * OauthParamsProvider subclasses. Each provider first resolves the string with
 * ValidAccountTypes.getEnumByValue and throws IllegalArgumentException when that gives null.
 * MailRuOauthParamsProvider accepts any resolved type and picks a client id by type and by a
 * boolean preference read through the context. The two cloud providers accept only MAIL_RU, also
 * set a secret, and throw for any other type. Every call builds a new OauthParams.
 */
package ru.pelraro.logic.auth;

import android.content.Context;

import java.util.Arrays;

import ru.pelraro.OauthParams;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.auth.OauthParamsProvider;
import ru.pelraro.util.log.Log;

public class MailRuO2Params {
    private static final Log log = Log.getLog(MailRuO2Params.class);

    public static class MailRuOauthParamsProvider extends OauthParamsProvider {
        private static final Log log = Log.getLog(MailRuO2Params.MailRuOauthParamsProvider.class);

        @Override
        public OauthParams getOauthParams(String type, Context context) {
            String clientId;
            Authenticator.ValidAccountTypes o2Type = Authenticator.ValidAccountTypes.getEnumByValue(type);
            if (o2Type == null || !Arrays.asList(Authenticator.ValidAccountTypes.values()).contains(o2Type)) {
                throw new IllegalArgumentException("Unsupported account type = '" + type + "'. QAuth parameters not exist for this account type.");
            } else if (o2Type == Authenticator.ValidAccountTypes.MY_COM) {
                // The preference switches to the test client id
                if (getBooleanPreference(context, "use_mailru_oauth_test_client_id")) {
                    clientId = "YOUR_TEST_CLIENT_ID";
                } else {
                    clientId = "YOUR_MY_COM_CLIENT_ID";
                }
                // Only a client id is set here, with no secret, unlike the cloud providers.
                return new OauthParams.Builder().setClientId(clientId).build();
            } else {
                // Every resolved type other than MY_COM ends up here, so it honours the same
                // test-id preference but otherwise falls back to the mail client id.
                if (getBooleanPreference(context, "use_mailru_oauth_test_client_id")) {
                    clientId = "YOUR_TEST_CLIENT_ID";
                } else {
                    clientId = "YOUR_MAIL_CLIENT_ID";
                }
                return new OauthParams.Builder().setClientId(clientId).build();
            }
        }
    }

    public static class CloudOauthParamsProvider2 extends OauthParamsProvider {
        private static final Log log = Log.getLog(CloudOauthParamsProvider.class);

        @Override
        public OauthParams getOauthParams(String type, Context context) {
            Authenticator.ValidAccountTypes o2Type = Authenticator.ValidAccountTypes.getEnumByValue(type);
            if (o2Type == null || !Arrays.asList(Authenticator.ValidAccountTypes.values()).contains(o2Type)) {
                throw new IllegalArgumentException("Unsupported account type = '" + type + "'. QAuth parameters not exist for this account type.");
            } else if (o2Type == Authenticator.ValidAccountTypes.MAIL_RU) {
                // The context is not read, so the result for MAIL_RU never changes: a fixed client
                // id paired with the secret.
                return new OauthParams.Builder().setClientId("test_client_id").setSecret("YOUR_CLIENT_SECRET").build();
            } else {
                // A type that resolves but is not MAIL_RU, for example MY_COM, is still rejected,
                // and the message names the enum constant rather than the raw string.
                throw new IllegalArgumentException("There is no OauthParams for " + o2Type + " account type");
            }
        }
    }

    public static class CloudOauthParamsProvider extends OauthParamsProvider {
        private static final Log log = Log.getLog(CloudOauthParamsProvider.class);

        @Override
        public OauthParams getOauthParams(String type, Context context) {
            Authenticator.ValidAccountTypes o2Type = Authenticator.ValidAccountTypes.getEnumByValue(type);
            if (o2Type == null || !Arrays.asList(Authenticator.ValidAccountTypes.values()).contains(o2Type)) {
                throw new IllegalArgumentException("Unsupported account type = '" + type + "'. QAuth parameters not exist for this account type.");
            } else if (o2Type == Authenticator.ValidAccountTypes.MAIL_RU) {
                // This has the same checks as CloudOauthParamsProvider2 but uses the cloud client
                // id, and no preference changes it.
                return new OauthParams.Builder().setClientId("YOUR_CLOUD_CLIENT_ID").setSecret("YOUR_CLIENT_SECRET").build();
            } else {
                // This is the same rejection as in the other cloud provider for any resolved type
                // besides MAIL_RU.
                throw new IllegalArgumentException("There is no OauthParams for " + o2Type + " account type");
            }
        }
    }
}
