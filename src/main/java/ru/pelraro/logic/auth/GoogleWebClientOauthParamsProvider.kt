/*
 * Builds OAuth parameters for the Google web sign-in flow, choosing the client credentials and
 * redirect URI from the account type. getOauthParams validates the type, then takes the builder
 * from createBuilder, which already holds the authorization and token endpoints and the scope. It
 * adds the client ID, secret and redirect URI before building.
 */
package ru.pelraro.logic.auth

import android.content.Context
import com.my.mail.R
import ru.pelraro.OauthParams
import ru.pelraro.auth.Authenticator.ValidAccountTypes
import ru.pelraro.auth.OauthParamsProvider
import ru.pelraro.utils.buildUri

class GoogleWebClientOauthParamsProvider : OauthParamsProvider() {

    override fun getOauthParams(accountType : String, context: Context): OauthParams {
        // An account type string that maps to no enum value throws here instead of reaching the
        // default branch.
        val validAccountTypeEnum = ValidAccountTypes.getEnumByValue(accountType) ?: throw IllegalArgumentException("Unsupported account type = \'$accountType\'. OAuth parameters not exist for this account type.")
        val builder = createBuilder(context)
        // The test client credentials are used when the preference is enabled
        when(validAccountTypeEnum) {
            // MAIL_RU and VK accounts share one redirect scheme, host and path ending in /cb/gl/2.
            // Every other valid type uses the second pair of redirect resources and /cb/gl/1.
            ValidAccountTypes.MAIL_RU, ValidAccountTypes.VK -> {
                return   builder.setClientId(if (getBooleanPreference(context, "use_google_oauth_test_client_id")) "YOUR_TEST_CLIENT_ID" else "YOUR_PRIMARY_CLIENT_ID")
                        .setClientSecret(if (getBooleanPreference(context, "use_google_oauth_test_client_id")) "YOUR_TEST_CLIENT_SECRET" else "YOUR_PRIMARY_CLIENT_SECRET")
                        .setRedirectUri(context.buildUri(R.string.for_google_web_mailru_redirect_scheme, R.string.for_google_web_mailru_redirect_host, "/cb/gl/2"))
                        .build()
            } else -> {
            return  builder.setClientId(if (getBooleanPreference(context, "use_google_oauth_test_client_id")) "YOUR_TEST_CLIENT_ID" else "YOUR_SECONDARY_CLIENT_ID")
                    .setClientSecret(if (getBooleanPreference(context, "use_google_oauth_test_client_id")) "YOUR_TEST_CLIENT_SECRET" else "YOUR_SECONDARY_CLIENT_SECRET")
                    .setRedirectUri(context.buildUri(R.string.for_google_web_mycom_redirect_scheme, R.string.for_google_web_mycom_redirect_host, "/cb/gl/1"))
                    .build()
            }
        }
    }

    companion object {
        /**
         * Returns an unbuilt builder with only the endpoints and scope set, so the client ID,
         * secret and redirect URI still have to be added.
         */
        fun createBuilder(context: Context): OauthParams.Builder {
            return   OauthParams.Builder()
                    .setAuthorizationEndpointUri(context.buildUri(R.string.for_google_web_auth_server_scheme, R.string.for_google_web_auth_server_host, "/o/oauth2/v2/auth"))
                    .setAccessTokenEndpointUri(context.buildUri(R.string.for_google_web_token_server_scheme, R.string.for_google_web_token_server_host, "/o/oauth2/token"))
                    .setScope("email https://www.googleapis.com/auth/userinfo.profile openid https://mail.google.com/")
        }
    }
}
