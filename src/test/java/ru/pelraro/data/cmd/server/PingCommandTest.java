package ru.pelraro.data.cmd.server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ServiceInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.components.ComponentDiscoveryService;

import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.data.cmd.AttachRequest;
import ru.pelraro.data.entities.Attach;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelectors;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.NetworkServiceFactory;
import ru.pelraro.network.RequestDurationAnalytics;
import ru.pelraro.network.service.OkHttpService;
import ru.pelraro.serverapi.AccountManagerSettings;
import ru.pelraro.serverapi.MailApiTokenTypeFactory;
import ru.pelraro.serverapi.PlatformInfo;
import ru.pelraro.serverapi.ServerCommandEmailParams;
import ru.pelraro.util.DirectoryRepository;
import ru.pelraro.utils.Locator;
import standin.backend.MailBackendStandIn;

/**
 * The mail API commands of the HTTP transport against the backend stand-in: the ping is OK while
 * the backend keeps the session, not once it is closed; an attachment comes into a local file.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PingCommandTest.HostApp.class)
public class PingCommandTest {

    public static class HostApp extends Application implements Locator.Host {
        private final Locator locator = new Locator();

        @Override
        public Locator getLocator() {
            return locator;
        }
    }

    private static final String LOGIN = "user@mail.example";

    private final MailBackendStandIn backend = new MailBackendStandIn();
    private Context context;

    @Before
    public void setUp() throws Exception {
        backend.start();
        context = RuntimeEnvironment.getApplication();
        // The mail API's host provider adds the Firebase instance id: Firebase starts with its
        // components listed and placeholder options, as the remote configuration test does.
        ServiceInfo discovery = new ServiceInfo();
        discovery.packageName = context.getPackageName();
        discovery.name = ComponentDiscoveryService.class.getName();
        discovery.metaData = new Bundle();
        for (String registrar : new String[] {"com.google.firebase.iid.Registrar",
                "com.google.firebase.installations.FirebaseInstallationsRegistrar"}) {
            discovery.metaData.putString("com.google.firebase.components:" + registrar,
                    "com.google.firebase.components.ComponentRegistrar");
        }
        Shadows.shadowOf(context.getPackageManager()).addOrUpdateService(discovery);
        if (FirebaseApp.getApps(context).isEmpty()) {
            FirebaseApp.initializeApp(context, new FirebaseOptions.Builder()
                    .setApplicationId("1:1:android:0").setProjectId("mail-example")
                    .setApiKey("A-placeholder-key-for-tests-00000000000").build());
        }
        Locator locator = Locator.from(context);
        locator.register(NetworkServiceFactory.class, () -> new OkHttpService(new OkHttpClient()));
        locator.register(RequestDurationAnalytics.class, (durationMs, requestName) -> { });
        locator.register(PlatformInfo.class, new TestPlatformInfo());
        locator.register(AccountManagerSettings.class, () -> "com.my.mail");
        locator.register(DirectoryRepository.class, new DirectoryRepository(context));
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("ru.pelraro.preference_scheme_mail_api", "http")
                .putString("ru.pelraro.preference_host_mail_api", backend.getHost())
                .apply();
        Account account = new Account(LOGIN, "com.my.mail");
        AccountManager accountManager = AccountManager.get(context);
        accountManager.addAccountExplicitly(account, null, null);
        accountManager.setAuthToken(account, MailApiTokenTypeFactory.ACCESS_TOKEN_TYPE, backend.openSession(LOGIN));
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private Object ping() throws Exception {
        return new PingCommand(context, new ServerCommandEmailParams(new AccountInfo(LOGIN), null))
                .execute(ExecutorSelectors.getSelector()).getOrThrow(20, TimeUnit.SECONDS);
    }

    @Test
    public void pingIsOkOnlyWhileTheSessionLives() throws Exception {
        assertTrue(NetworkCommand.statusOK(ping()));
        backend.closeSession(LOGIN);
        assertFalse(NetworkCommand.statusOK(ping()));
    }

    @Test
    public void attachIsLoadedIntoAFileOfTheLetter() throws Exception {
        byte[] content = "report body".getBytes(StandardCharsets.UTF_8);
        backend.putAttachment(LOGIN, "m1", "2", content);
        Attach attach = new Attach();
        attach.setId("2");
        attach.setAttachName("report.txt");
        Object status = new LoadAttachCommand(context, new LoadAttachCommand.Params(new AccountInfo(LOGIN), null,
                "sender@mail.example", "m1", attach), null)
                .execute(ExecutorSelectors.getSelector()).getOrThrow(20, TimeUnit.SECONDS);

        AttachRequest.Result result = (AttachRequest.Result) ((CommandStatus.OK<?>) status).getData();
        assertArrayEquals(content, Files.readAllBytes(result.getFile().toPath()));
    }

    private static class TestPlatformInfo implements PlatformInfo {
        @Override public String getPlatformName() { return "android"; }
        @Override public String getAppId() { return "test"; }
        @Override public boolean isDebugBuild() { return true; }
        @Override public String getVersionName() { return "1"; }
        @Override public int getVersionCode() { return 1; }
        @Override public void addPlatformParams(Uri.Builder builder) { }
        @Override public String getUserAgent() { return "test-agent"; }
        @Override public Pattern getUrlPattern() { return Pattern.compile(".*"); }
        @Override public String getPackageName() { return "com.my.mail"; }
        @Override public Collection<String> getAllowedSchemes() { return new ArrayList<>(); }
    }
}
