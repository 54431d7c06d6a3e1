package ru.pelraro.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.AccountManager;
import android.accounts.IAccountAuthenticator;
import android.accounts.IAccountAuthenticatorResponse;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.content.res.XmlResourceParser;
import android.os.Bundle;

import java.util.List;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.xmlpull.v1.XmlPullParser;

import ru.pelraro.ui.auth.MailRuLoginActivity;

/**
 * Which sign-in flow a login takes (the login screen submits by it), and when a password sign-in
 * may start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AuthenticatorTest {

    @Test
    public void loginPicksTheSignInFlow() {
        assertEquals(Authenticator.Type.SMS, Authenticator.getAccountType("+7 (900) 123-45-67", null));
        assertEquals(Authenticator.Type.OAUTH, Authenticator.getAccountType("user@gmail.com", null));
        assertEquals(Authenticator.Type.OUTLOOK_OAUTH, Authenticator.getAccountType("user@hotmail.com", null));
        assertEquals(Authenticator.Type.DEFAULT, Authenticator.getAccountType("user@pelraro.ru", null));
        assertEquals(Authenticator.Type.SMS, Authenticator.getAccountType("user@pelraro.ru", Authenticator.Type.SMS));
        assertTrue(Authenticator.Type.YAHOO_OAUTH.isOAuth());
        assertFalse(Authenticator.Type.SMS.isOAuth());
    }

    @Test
    public void suppressPatternKeepsPasswordSignIn() {
        Pattern suppress = Pattern.compile(".*@gmail\\.com");
        assertEquals(Authenticator.Type.DEFAULT, Authenticator.getAccountType("corp@gmail.com", null, suppress));
    }

    @Test
    public void passwordSignInNeedsMailAddressAndPassword() {
        assertTrue(Authenticator.isValidLogin("user@pelraro.ru", "secret"));
        assertFalse(Authenticator.isValidLogin("user@pelraro.ru", ""));
        assertFalse(Authenticator.isValidLogin("user", "secret"));
    }

    /**
     * As the account framework does: the manifest's authenticator for the app's account type is
     * bound, and adding an account answers with the sign-in screen.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void addAccountOfTheAppsTypeOpensTheSignIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentServices(bind, PackageManager.GET_META_DATA);
        assertEquals(1, found.size());
        ServiceInfo info = found.get(0).serviceInfo;
        XmlResourceParser xml = app.getResources().getXml(info.metaData.getInt(AccountManager.AUTHENTICATOR_META_DATA_NAME));
        while (xml.next() != XmlPullParser.START_TAG) {
        }
        assertEquals("com.my.mail", xml.getAttributeValue("http://schemas.android.com/apk/res/android", "accountType"));

        Service service = Robolectric.buildService((Class<Service>) Class.forName(info.name), bind).create().get();
        shadowOf(app).grantPermissions(Manifest.permission.ACCOUNT_MANAGER);
        Bundle[] answer = new Bundle[1];
        IAccountAuthenticator.Stub.asInterface(service.onBind(bind)).addAccount(new IAccountAuthenticatorResponse.Stub() {
            @Override
            public void onResult(Bundle value) {
                answer[0] = value;
            }

            @Override
            public void onRequestContinued() {
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                throw new AssertionError(errorMessage);
            }
        }, "com.my.mail", AccountManagerWrapper.AUTH_TOKEN_TYPE, null, new Bundle());

        Intent login = answer[0].getParcelable(AccountManager.KEY_INTENT);
        assertEquals(MailRuLoginActivity.class.getName(),
                app.getPackageManager().resolveActivity(login, 0).activityInfo.name);
        assertTrue(login.hasExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE));
    }
}
