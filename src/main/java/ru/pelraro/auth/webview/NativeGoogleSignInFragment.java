/*
 * Runs Google sign-in through Play Services and turns its result into the sign-in's next message.
 * onCreate asks for the email and an offline server auth code for the oauth2_client_id argument,
 * and preselects the login hint's account when there is one. It then launches the picker, but only
 * on first creation. onActivityResult takes the picked account's server auth code and hands it to
 * OAuthAccessTokenFragment.handOnCode. That method forwards the code with the fragment's
 * arguments, or cancels the sign-in when the code is missing.
 */
package ru.pelraro.auth.webview;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;
import ru.pelraro.auth.Analytics;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Google sign-in through Play Services (use_native of GoogleAuthStrategy's bundle): the account is
 * picked on the device and Google answers a server auth code for oauth2_client_id, handed on as an
 * AUTHENTICATE_OAUTH message like the web sign-in's code; a failed or dismissed pick cancels.
 */
@AndroidEntryPoint
@LogConfig(logLevel = Level.D, logTag = "NativeGoogleSignInFragment")
public class NativeGoogleSignInFragment extends Hilt_NativeGoogleSignInFragment {

    private static final Log LOG = Log.getLog(NativeGoogleSignInFragment.class);
    /**
     * Request code that ties the picker launched in onCreate to its result; onActivityResult
     * ignores results carrying any other code.
     */
    private static final int RC_SIGN_IN = 9001;

    /**
     * Written directly by the generated members injector, which is why it is not private.
     */
    @Inject
    Analytics analytics;

    /**
     * Never returns null: both missing arguments and a missing key give "", so the options builder
     * gets an empty string instead.
     */
    private String getArgument(String key) {
        String value = getArguments() == null ? null : getArguments().getString(key);
        return value == null ? "" : value;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the fragment is recreated, savedInstanceState is non-null and the picker launched
        // earlier is still pending; launching again would open a second picker and report a second
        // analytics event.
        if (savedInstanceState == null) {
            analytics.oAuthNative();
            GoogleSignInOptions.Builder options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestEmail()
                    .requestServerAuthCode(getArgument("oauth2_client_id"), true);
            // With no hint, the user chooses the account in the picker.
            if (!TextUtils.isEmpty(getLoginHint())) {
                options.setAccountName(getLoginHint());
            }
            startActivityForResult(GoogleSignIn.getClient(requireActivity(), options.build()).getSignInIntent(), RC_SIGN_IN);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result that arrives while there is no auth callback is dropped, so neither a code nor
        // a cancellation is sent.
        if (requestCode != RC_SIGN_IN || getAuthCallback() == null) {
            return;
        }
        String code = null;
        try {
            // getResult throws ApiException when the pick failed or was dismissed, and code then
            // stays null.
            GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException.class);
            code = account == null ? null : account.getServerAuthCode();
        } catch (ApiException e) {
            LOG.e("Google sign-in failed: " + e.getStatusCode(), e);
        }
        // A null or empty code makes handOnCode send ON_AUTH_CANCELLED; otherwise the arguments
        // are copied with the code added, and sent as AUTHENTICATE_OAUTH.
        OAuthAccessTokenFragment.handOnCode(getAuthCallback(), getArguments(), code);
    }
}
