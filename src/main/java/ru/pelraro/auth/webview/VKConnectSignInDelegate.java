/*
 * Links the sign-in host to VK ID and the credentials exchanger. start keeps the host and
 * callback, registers the listener, sets the exchanger's client id and opens VK ID's page in
 * another app. handleIntent later takes the redirect and runs an exchanger on the IO scheduler.
 * The exchanger reports back through the registered listener, which shows its fragments in a
 * LoginActivity host or turns a login result into an AUTHENTICATE message. onDestroy unregisters
 * the listener and drops the host.
 */
package ru.pelraro.auth.webview;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

import com.my.mail.R;

import io.reactivex.rxjava3.schedulers.Schedulers;
import ru.pelraro.auth.AuthMessageCallback;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.auth.AuthenticatorConfig;
import ru.pelraro.auth.LoginActivity;
import ru.pelraro.auth.Message;
import ru.pelraro.credentialsexchanger.core.CredentialsExchanger;
import ru.pelraro.credentialsexchanger.core.VkAuthListener;
import ru.pelraro.credentialsexchanger.core.VkAuthResult;
import ru.pelraro.credentialsexchanger.data.entity.Account;
import ru.pelraro.credentialsexchanger.data.network.urlprovider.UrlProviderImpl;
import ru.pelraro.network.PreferenceHostProvider;

/**
 * Stand-in for the VK Connect sign-in: the VK ID service is not rebuilt here. The delegate is
 * the one the app injects into its sign-in activities (VkAuthModule); it follows the host's
 * lifecycle and holds the host and its message callback while started. Started by the sign-in,
 * it opens VK ID's sign-in page (host override key "vk_id"), whose redirect brings the VK user's
 * silent token and uuid; the credentials exchanger trades them for the mailbox bound to the VK
 * user (host override key "credentials_exchanger"), which then signs in as VK Connect with its
 * sign-in address.
 */
public class VKConnectSignInDelegate implements LifecycleDelegate {

    /**
     * handleIntent matches incoming URLs against this prefix; it is the same value sent as
     * redirect_uri in start.
     */
    static final String REDIRECT_URI = "https://vk-id-redirect.example/cb/vk";

    /**
     * Set by resume and cleared by onDestroy; isStarted reads it.
     */
    @Nullable
    private FragmentActivity activity;
    /**
     * Null outside start-to-onDestroy, which makes the listener callbacks and handleIntent do
     * nothing.
     */
    @Nullable
    private AuthMessageCallback messageCallback;

    private final VkAuthListener authListener = new VkAuthListener() {
        @Override
        public void onFragment(@NonNull Fragment fragment) {
            // Any other host type, or a null host after onDestroy, drops the fragment.
            if (activity instanceof LoginActivity) {
                ((LoginActivity<?>) activity).showFragment(fragment, true);
            }
        }

        @Override
        public void onResult(@NonNull VkAuthResult result) {
            // Other result kinds are ignored, as are results that arrive after onDestroy.
            if (result instanceof VkAuthResult.LoginResult && messageCallback != null) {
                Account account = ((VkAuthResult.LoginResult) result).getMailAccount();
                Bundle extra = new Bundle();
                extra.putString("login_extra_vkc_email", account.getLogin());
                extra.putString("login_extra_vkc_auth_url", account.getAuthUrl());
                Bundle bundle = new Bundle();
                bundle.putString("authAccount", account.getLogin());
                // The VK silent token is used as the password; the VK Connect login and auth URL
                // travel inside extra_bundle.
                bundle.putString("password", ((VkAuthResult.LoginResult) result).getSilentToken());
                bundle.putString("mailru_accountType", Authenticator.Type.VK_CONNECT.toString());
                bundle.putBundle("extra_bundle", extra);
                messageCallback.onMessageHandle(new Message(Message.Id.AUTHENTICATE, bundle));
            }
        }

        @Override
        public void onError(@NonNull String error) {
            if (messageCallback != null) {
                // The exchanger's error text becomes the message text.
                messageCallback.onMessageHandle(new Message(Message.Id.ON_AUTH_ERROR, null, error));
            }
        }
    };

    public VKConnectSignInDelegate() {
    }

    @Override
    public void start(FragmentActivity activity, AuthMessageCallback messageCallback) {
        // Runs first so the callback is held and the listener is registered before the page can
        // lead to any result.
        resume(activity, messageCallback);
        // The client id comes from the VK account type's OAuth params and is set on the
        // exchanger's companion, so exchangers built later in handleIntent are created after it is
        // set.
        String clientId = AuthenticatorConfig.getInstance().getProviders().getOauthParamsProvider()
                .getOauthParams(Authenticator.ValidAccountTypes.VK.getValue(), activity).getClientId();
        CredentialsExchanger.Companion.setClientId(clientId);
        // Scheme and host come from preferences under "vk_id", with string resources as defaults,
        // giving
        // <scheme>://<host>/vk_id/auth?client_id=…&redirect_uri=…&response_type=silent_token.
        Uri page = new PreferenceHostProvider(activity, "vk_id", R.string.vk_id_default_scheme,
                R.string.vk_id_default_host).getUrlBuilder()
                .appendEncodedPath("vk_id/auth")
                .appendQueryParameter("client_id", clientId)
                .appendQueryParameter("redirect_uri", REDIRECT_URI)
                .appendQueryParameter("response_type", "silent_token")
                .build();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, page));
        } catch (ActivityNotFoundException e) {
            // With no app able to show the page, the sign-in is cancelled; the listener stays
            // registered until onDestroy.
            messageCallback.onMessageHandle(new Message(Message.Id.ON_AUTH_CANCELLED));
        }
    }

    @Override
    public void resume(FragmentActivity activity, AuthMessageCallback messageCallback) {
        this.activity = activity;
        this.messageCallback = messageCallback;
        CredentialsExchanger.Companion.addVkAuthListener(authListener);
    }

    /**
     * Takes VK ID's redirect: its silent token and uuid go to the credentials exchanger; a
     * redirect without them cancels the sign-in. Other intents are not this delegate's.
     */
    @Override
    public void handleIntent(Intent intent) {
        // A null intent and an intent without data are both treated as not this delegate's.
        Uri data = intent == null ? null : intent.getData();
        // Because this is a prefix match, a redirect carrying query parameters after the prefix
        // still matches.
        if (data == null || messageCallback == null || !data.toString().startsWith(REDIRECT_URI)) {
            return;
        }
        String silentToken = data.getQueryParameter("silent_token");
        String uuid = data.getQueryParameter("uuid");
        // Both values must be non-empty; if either is missing, the sign-in is cancelled.
        if (TextUtils.isEmpty(silentToken) || TextUtils.isEmpty(uuid)) {
            messageCallback.onMessageHandle(new Message(Message.Id.ON_AUTH_CANCELLED));
            return;
        }
        // Only the scheme and alternative host can be overridden through "credentials_exchanger";
        // the mail and auth hosts are fixed string resources.
        PreferenceHostProvider hosts = new PreferenceHostProvider(activity, "credentials_exchanger",
                R.string.credentials_exchanger_def_scheme, R.string.credentials_exchanger_alt_aj_auth_host);
        CredentialsExchanger exchanger = new CredentialsExchanger.Builder()
                .setSocialBindType(CredentialsExchanger.SocialBindType.VK)
                .setUrlProvider(new UrlProviderImpl(hosts.getScheme(),
                        activity.getString(R.string.credentials_exchanger_account_mail_host), hosts.getHost(),
                        activity.getString(R.string.credentials_exchanger_auth_host)))
                .build();
        // Both network calls run off the main thread, in this order on one worker; their outcome
        // reaches the listener registered in resume, not this method.
        Schedulers.io().scheduleDirect(() -> {
            exchanger.fetchVkCredResponse(silentToken, uuid);
            exchanger.startVkAuth(false, false, new ArrayList<>());
        });
    }

    /**
     * Keeps the host and the listener, so a result that arrives while stopped is still delivered;
     * only onDestroy releases them.
     */
    @Override
    public void onStop() {
    }

    /**
     * Unregistering stops the exchanger from calling into a destroyed host, and the nulled fields
     * turn any late callback into a no-op.
     */
    @Override
    public void onDestroy() {
        CredentialsExchanger.Companion.removeVkAuthListener(authListener);
        activity = null;
        messageCallback = null;
    }

    /**
     * True from start or resume until onDestroy.
     */
    public boolean isStarted() {
        return activity != null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Nothing is written, so a delegate restored from a parcel has no host or callback until
     * resume is called.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    /**
     * Each delegate restored from a parcel is new and empty, with no host or callback.
     */
    public static final Parcelable.Creator<VKConnectSignInDelegate> CREATOR = new Parcelable.Creator<VKConnectSignInDelegate>() {
        @Override
        public VKConnectSignInDelegate createFromParcel(Parcel source) {
            return new VKConnectSignInDelegate();
        }

        @Override
        public VKConnectSignInDelegate[] newArray(int size) {
            return new VKConnectSignInDelegate[size];
        }
    };
}
