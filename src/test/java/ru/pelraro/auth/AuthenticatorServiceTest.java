package ru.pelraro.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.IAccountAuthenticator;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.content.res.XmlResourceParser;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;
import org.xmlpull.v1.XmlPullParser;

import ru.pelraro.BackendTestHost;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.RefreshAccounts;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.ExecutorSelectors;
import ru.pelraro.ui.auth.MailRuLoginActivity;
import standin.backend.MailBackendStandIn;

/**
 * The app's account type as the account framework serves it (the manifest's application set up,
 * as on a device; the sign-in service is the backend stand-in): the manifest's authenticator is
 * bound for the type; adding an account opens the sign-in screen, and the screen's own request,
 * with the login and password, signs in; the account the screen adds from the answer is announced
 * to the account list's listeners, stays signed in at the next start, and signs in again after its
 * session ended.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BackendTestHost.App.class)
public class AuthenticatorServiceTest {

    private static final String LOGIN = "user@mail.example";

    private final Application app = RuntimeEnvironment.getApplication();
    private final Intent bind = new Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT).setPackage(app.getPackageName());

    private final MailBackendStandIn backend = new MailBackendStandIn();

    @Rule
    public final BackendTestHost backendHost = new BackendTestHost(backend, "swa");

    @SuppressWarnings("unchecked")
    private Bundle addAccount(ServiceInfo info, Bundle options) throws Exception {
        Service service = Robolectric.buildService((Class<Service>) Class.forName(info.name), bind).create().get();
        shadowOf(app).grantPermissions(Manifest.permission.ACCOUNT_MANAGER);
        Bundle answer = new Bundle();
        IAccountAuthenticator.Stub.asInterface(service.onBind(bind)).addAccount(AuthenticatorStrategiesTest.answerInto(answer),
                "com.my.mail", AccountManagerWrapper.AUTH_TOKEN_TYPE, null, options);
        return answer;
    }

    private ServiceInfo authenticatorOfTheAppsType() throws Exception {
        List<ResolveInfo> found = app.getPackageManager().queryIntentServices(bind, PackageManager.GET_META_DATA);
        assertEquals(1, found.size());
        ServiceInfo info = found.get(0).serviceInfo;
        XmlResourceParser xml = app.getResources().getXml(info.metaData.getInt(AccountManager.AUTHENTICATOR_META_DATA_NAME));
        while (xml.next() != XmlPullParser.START_TAG) {
        }
        assertEquals("com.my.mail", xml.getAttributeValue("http://schemas.android.com/apk/res/android", "accountType"));
        return info;
    }

    @Test
    public void addAccountOpensTheSignIn() throws Exception {
        Intent login = addAccount(authenticatorOfTheAppsType(), new Bundle()).getParcelable(AccountManager.KEY_INTENT);

        assertEquals(MailRuLoginActivity.class.getName(),
                app.getPackageManager().resolveActivity(login, 0).activityInfo.name);
        assertTrue(login.hasExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE));
    }

    @Test
    public void passwordRequestSignsIn() throws Exception {
        backend.addAccount(LOGIN, "secret");
        ServiceInfo info = authenticatorOfTheAppsType();
        Bundle options = new Bundle();
        options.putString(AccountManager.KEY_ACCOUNT_NAME, LOGIN);
        options.putString("mailru_accountType", Authenticator.Type.DEFAULT.toString());

        options.putString("BUNDLE_PARAM_PASSWORD", "wrong");
        Bundle refused = addAccount(info, options);
        assertFalse(refused.containsKey(AccountManager.KEY_ACCOUNT_NAME));
        // What the sign-in screen reads as a wrong login or password (MailLoginFragment).
        assertEquals(AccountManager.ERROR_CODE_BAD_AUTHENTICATION, refused.getInt(AccountManager.KEY_ERROR_CODE));

        options.putString("BUNDLE_PARAM_PASSWORD", "secret");
        Bundle signedIn = addAccount(info, options);
        assertEquals(LOGIN, signedIn.getString(AccountManager.KEY_ACCOUNT_NAME));
        assertNotNull(signedIn.getString(AccountManager.KEY_AUTHTOKEN));

        // The sign-in screen adds the answer's account; the next start's account check
        // (RefreshAccounts) signs out an account that does not say how it signs in.
        Intent screen = Authenticator.createLoginIntent(app.getPackageName()).setClass(app, MailRuLoginActivity.class);
        MailRuLoginActivity signIn = Robolectric.buildActivity(MailRuLoginActivity.class, screen).setup().get();
        List<String> added = new ArrayList<>();
        CommonDataManager.from(app).addAccountsListListener(new DataManager.AccountsListChangeListener() {
            @Override
            public void onAccountAdded(MailboxProfile profile) {
                added.add(profile.getLogin());
            }

            @Override
            public void onAccountRemoved(MailboxProfile profile) {
            }
        });
        signIn.getAuthDelegate().onAuthSucceeded(signIn, signedIn);
        // A host matter: Android lists the authenticator's own accounts to its package;
        // Robolectric only those marked visible to it.
        ReflectionHelpers.<Map<Account, Set<String>>>getField(shadowOf(AccountManager.get(app)), "packageVisibleAccounts")
                .put(new Account(LOGIN, "com.my.mail"), Collections.singleton(app.getPackageName()));
        new RefreshAccounts(app, Collections.<MailboxProfile>emptyList())
                .execute(ExecutorSelectors.getSelector()).getOrThrow(20, TimeUnit.SECONDS);
        assertTrue(MailboxProfile.isProfileAuthorized(app, LOGIN));
        assertEquals(Collections.singletonList(LOGIN), added);

        // A session that ended (the server refused it) leaves the account signed out; the
        // next sign-in of the account signs it in again.
        CommonDataManager.from(app).clearAccountSession(LOGIN);
        signIn.getAuthDelegate().onAuthSucceeded(signIn, signedIn);
        assertTrue(MailboxProfile.isProfileAuthorized(app, LOGIN));
        assertEquals(Collections.singletonList(LOGIN), added);
    }
}
