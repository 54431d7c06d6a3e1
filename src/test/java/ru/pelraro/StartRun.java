package ru.pelraro;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SyncResult;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.XmlResourceParser;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;

import com.my.mail.R;

import ru.pelraro.auth.Authenticator;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.sync.MailSyncAdapter;
import ru.pelraro.portal.PortalManager;
import ru.pelraro.ui.SlideStackActivity;
import ru.pelraro.ui.portal.MailPortalActivity;
import ru.pelraro.utils.Locator;
import standin.backend.MailBackendStandIn;

/**
 * The app's start under Robolectric, as Android runs it: the manifest's application (no @Config
 * application), then the manifest's launcher activity, which stops at its signature check (a call
 * of System.exit is turned into an exception, so it cannot end the JVM), then the screens behind
 * it: with no account the sign-in screen that the authenticator's login intent resolves to, and
 * with an account (signed in through that screen) the mailbox the splash would open.
 * Not a test of its own (no Test suffix, so the suite leaves it out); run it with
 * {@code mvn -o -q test -Dtest=StartRun -Dsurefire.failIfNoSpecifiedTests=false}.
 * It prints what each stage starts and what each screen shows, and where a stage stops, why.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BackendTestHost.SystemAccountManager.class)
public class StartRun {

    /** Thrown instead of ending the JVM when the program calls System.exit. */
    static final class ExitCalled extends SecurityException {
        ExitCalled(int status) {
            super("System.exit(" + status + ")");
        }
    }

    @Test
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        say("1. application " + app.getClass().getName() + " created and set up");
        // Android starts the manifest's content providers with the process, Firebase's among them
        // (the host providers add its installation id to each request); Robolectric starts none.
        BackendTestHost.startFirebase(app);

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        say("2. launcher activity " + (launch == null ? null : launch.getComponent().getClassName()));
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new ExitCalled(status);
            }

            @Override
            public void checkPermission(java.security.Permission perm) {
            }
        });
        try {
            Activity splash = Robolectric.buildActivity(activityClass(launch), launch).setup().get();
            say("   the splash passed the signature check and shows:");
            show(splash);
        } catch (Throwable e) {
            Throwable cause = e;
            while (cause.getCause() != null && !(cause instanceof ExitCalled)) {
                cause = cause.getCause();
            }
            if (stoppedAtSignature(e)) {
                say("   STOP: SplashScreenActivity.verifySignature refuses this build's signature ("
                        + cause + "); the check stays in force, the run goes on behind it");
            } else {
                throw e instanceof RuntimeException ? (RuntimeException) e : new RuntimeException(e);
            }
        } finally {
            System.setSecurityManager(previous);
        }

        AccountManager accounts = AccountManager.get(app);
        if (accounts.getAccountsByType("com.my.mail").length == 0) {
            stage("3. no account: the sign-in screen", () -> {
                Intent login = Authenticator.createLoginIntent(app.getPackageName());
                say("   " + login.getAction() + " -> " + activityClass(login).getName());
                Activity screen = Robolectric.buildActivity(activityClass(login), login).setup().get();
                ShadowLooper.idleMainLooper();
                show(screen);
            });
        }

        MailBackendStandIn backend = new MailBackendStandIn();
        stage("4. with an account: the mailbox the splash opens after a sign-in", () -> {
            // The mail backend stand-in keeps the account's mailbox: its folders and a few Inbox
            // letters; the host override preferences point the app at it.
            String login = "user@mail.example";
            try {
                backend.start();
                backend.addAccount(login, "password");
                backend.addFolder(login, MailBoxFolder.FOLDER_ID_INBOX, "Inbox", "inbox", -1L);
                backend.addFolder(login, MailBoxFolder.FOLDER_ID_SENT, "Sent", "sent", -1L);
                backend.addFolder(login, MailBoxFolder.FOLDER_ID_DRAFTS, "Drafts", "drafts", -1L);
                long now = System.currentTimeMillis() / 1000;
                backend.putLetter(login, MailBoxFolder.FOLDER_ID_INBOX, "101", "friend@mail.example", login,
                        "Plans for Friday", now - 7200, "Shall we meet at six?", "<p>Shall we meet at six?</p>", true);
                backend.putLetter(login, MailBoxFolder.FOLDER_ID_INBOX, "102", "news@shop.example", login,
                        "Your order has shipped", now - 3600, "It arrives on Monday.", "<p>It arrives on Monday.</p>", false);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit()
                    .putString("ru.pelraro.preference_scheme_mail_api", "http")
                    .putString("ru.pelraro.preference_host_mail_api", backend.getHost())
                    .putString("ru.pelraro.preference_scheme_swa", "http")
                    .putString("ru.pelraro.preference_host_swa", backend.getHost())
                    .apply();
            say("   backend stand-in at " + backend.getHost() + ": " + login + ", Inbox "
                    + backend.getLetterIds(login, MailBoxFolder.FOLDER_ID_INBOX));
            // The sign-in screen, as the splash opens it for a first account: the login and the
            // password typed into its fields, its buttons tapped. The account manager asks the app's
            // authenticator, which signs in at the stand-in; the sign-in keeps the account with its
            // session, stores its profile and makes it the current account, which the splash opens.
            Intent loginIntent = Authenticator.createLoginIntent(app.getPackageName());
            Activity signIn = Robolectric.buildActivity(activityClass(loginIntent), loginIntent).setup().get();
            ((TextView) signIn.findViewById(R.id.n0)).setText(login);
            signIn.findViewById(R.id.proceed_to_pass).performClick();
            BackendTestHost.await("the password step", () -> signIn.findViewById(R.id.C0) != null);
            ((TextView) signIn.findViewById(R.id.C0)).setText("password");
            signIn.findViewById(R.id.sign_in).performClick();
            Account account = new Account(login, "com.my.mail");
            CommonDataManager dataManager = CommonDataManager.from(app);
            BackendTestHost.await("the signed-in account", () -> dataManager.getCurrentContext().getProfile() != null);
            Intent next = Shadows.shadowOf(signIn).getNextStartedActivity();
            say("   signed in: current account " + dataManager.getCurrentContext().getProfile().getLogin() + ", session "
                    + (accounts.peekAuthToken(account, "ru.pelraro") == null ? "none" : "kept") + "; the sign-in screen opens "
                    + (next == null ? null : next.getComponent().getClassName()));
            // Android's sync manager runs the sync that selecting the account requested (the
            // prefetcher's event in its extras; the request is made on a command thread) through
            // the manifest's sync adapter: the account's prefetch stores its folders and the
            // Inbox's first letters.
            String authority = "com.my.mailbox.content";
            BackendTestHost.await("the sync request of " + authority, () -> ShadowContentResolver.getStatus(account, authority) != null
                    && ShadowContentResolver.getStatus(account, authority).syncRequests > 0);
            ShadowContentResolver.Status sync = ShadowContentResolver.getStatus(account, authority);
            say("   sync of " + authority + " requested (event "
                    + sync.syncExtras.getInt("EXTRA_EVENT_TYPE_KEY") + ") -> " + syncAdapterService(app, authority));
            new MailSyncAdapter(app).onPerformSync(account, sync.syncExtras, authority, null, new SyncResult());
            for (long end = System.currentTimeMillis() + 15_000; dataManager.getMailCache().getFolders()
                    .get(MailBoxFolder.FOLDER_ID_INBOX) == null && System.currentTimeMillis() < end; ) {
                java.util.concurrent.locks.LockSupport.parkNanos(50_000_000L);
                ShadowLooper.idleMainLooper();
            }
            say("   folders stored: " + dataManager.getMailCache().getFolders().getAll().size());
            // SplashScreenActivity.openMainApp: the portal when it is on, else the letter list.
            boolean portal = Locator.locate(app, PortalManager.class).isPortalEnabled();
            Intent main = new Intent(app, portal ? MailPortalActivity.class : SlideStackActivity.class)
                    .putExtra("first_login", true);
            say("   account " + login + ", portal " + (portal ? "on" : "off") + " -> "
                    + main.getComponent().getClassName());
            Activity screen = Robolectric.buildActivity(activityClass(main), main).setup().get();
            // The list loads its letters on the data manager's threads: wait for its first rows,
            // which the window lays out on its next frame (the main looper's clock moves on).
            for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end
                    && !hasRows(screen.getWindow().getDecorView()); ) {
                java.util.concurrent.locks.LockSupport.parkNanos(50_000_000L);
                ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            }
            show(screen);
        });
        backend.stop();
    }

    /** Runs one stage; a failure is printed with the program's frames and the run goes on. */
    private static void stage(String name, Runnable body) {
        say(name);
        try {
            body.run();
        } catch (Throwable e) {
            say("   STOP: " + e);
            for (Throwable t = e; t != null; t = t.getCause()) {
                if (t != e) {
                    say("   caused by " + t);
                }
                int shown = 0;
                for (StackTraceElement el : t.getStackTrace()) {
                    if ((el.getClassName().startsWith("ru.pelraro") || el.getClassName().startsWith("com.vk"))
                            && shown++ < 16) {
                        say("     at " + el);
                    }
                }
            }
        }
    }

    private static void showFragments(Activity screen) {
        if (screen instanceof androidx.fragment.app.FragmentActivity) {
            for (androidx.fragment.app.Fragment f
                    : ((androidx.fragment.app.FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
                say("     fragment " + f.getClass().getName());
            }
        }
    }

    /**
     * The manifest's sync adapter service whose sync-adapter xml names the authority, as the sync
     * manager finds it.
     */
    private static String syncAdapterService(Application app, String authority) {
        Intent syncService = new Intent("android.content.SyncAdapter").setPackage(app.getPackageName());
        for (ResolveInfo info : app.getPackageManager().queryIntentServices(syncService, PackageManager.GET_META_DATA)) {
            XmlResourceParser xml = app.getResources().getXml(info.serviceInfo.metaData.getInt("android.content.SyncAdapter"));
            try {
                while (!"sync-adapter".equals(xml.getName())) {
                    xml.next();
                }
            } catch (Exception e) {
                return e.toString();
            }
            if (authority.equals(xml.getAttributeValue("http://schemas.android.com/apk/res/android", "contentAuthority"))) {
                return info.serviceInfo.name;
            }
        }
        return "no sync adapter";
    }

    private static boolean stoppedAtSignature(Throwable e) {
        for (Throwable t = e; t != null; t = t.getCause()) {
            for (StackTraceElement el : t.getStackTrace()) {
                if (el.getMethodName().equals("verifySignature")) {
                    return true;
                }
            }
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        android.content.pm.ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        if (info == null) {
            throw new IllegalStateException("no activity in the manifest for " + intent);
        }
        intent.setClassName(app, info.activityInfo.name);
        try {
            return (Class<? extends Activity>) Class.forName(info.activityInfo.name);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void show(Activity activity) {
        say("   screen " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
        print(activity.getWindow().getDecorView(), "     ");
        showFragments(activity);
    }

    private static boolean hasRows(View view) {
        if (view instanceof RecyclerView) {
            return ((RecyclerView) view).getChildCount() > 0;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasRows(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The texts a list row shows, in one line. */
    private static void texts(View view, StringBuilder line) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(line.length() == 0 ? "" : " | ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), line);
            }
        }
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            say(indent + "list " + list.getClass().getSimpleName() + ": " + list.getChildCount() + " rows ("
                    + (list.getAdapter() == null ? 0 : list.getAdapter().getItemCount()) + " items in its adapter)");
            for (int i = 0; i < list.getChildCount(); i++) {
                StringBuilder line = new StringBuilder();
                texts(list.getChildAt(i), line);
                say(indent + "  row " + (i + 1) + ": " + line);
            }
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            say(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent);
            }
        }
    }

    private static void say(String line) {
        System.out.println("[start] " + line);
    }
}
