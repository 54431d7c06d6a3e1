package ru.pelraro.ui;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.IBinder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.ViewTarget;

import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import ru.pelraro.BackendTestHost;
import ru.pelraro.data.cmd.database.UpdateSessionWithProfileCmd;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.auth.BaseAuthDelegate;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.utils.Locator;

/**
 * What the screen tests share: the manifest's application with a signed-in account, as a sign-in
 * leaves it (the account in the account manager, selected as the current profile; see StartRun).
 */
public final class MailScreens {

    public static final String LOGIN = "user@mail.example";

    private MailScreens() {
    }

    public static Application signIn() {
        return signIn(LOGIN);
    }

    /** The account of the login signed in (one of the service's own domains for its own features). */
    public static Application signIn(String login) {
        // Glide is one per process; the set-up's Glide module registers in this application.
        Glide.tearDown();
        Application app = RuntimeEnvironment.getApplication();
        AccountManager.get(app).addAccountExplicitly(new Account(login, "com.my.mail"), "password", null);
        // The way it signed in, as the sign-in keeps it: the start marks an account without one signed out.
        AccountManager.get(app).setUserData(new Account(login, "com.my.mail"), "type", "DEFAULT");
        CommonDataManager dataManager = CommonDataManager.from(app);
        // The profile stored, as the sign-in's BaseAuthDelegate stores it: the data manager finds it by its login.
        MailboxProfile profile = dataManager.createProfileFromLogin(login);
        try {
            new UpdateSessionWithProfileCmd(app, profile).execute(Locator.locate(app, RequestArbiter.class))
                    .getOrThrow(30, TimeUnit.SECONDS);
        } catch (Exception e) {
            throw new AssertionError("the profile was not stored", e);
        }
        ShadowLooper.idleMainLooper();
        dataManager.setAccount(profile);
        // A user reaches a screen once the data manager's start is over: a screen resumed before it
        // has its access events denied (DataManagerAccess), and they are not asked again.
        BackendTestHost.awaitDataManagerStart(app);
        ShadowLooper.idleMainLooper();
        app.registerActivityLifecycleCallbacks(new FrameworkDrawables());
        return app;
    }

    /**
     * The end of the account's sign-in (signIn, BackendTestHost.signIn): the authenticator's answer
     * reaches the sign-in delegate, as the sign-in screen hands it on.
     */
    public static void completeSignIn(String login) {
        Bundle answer = new Bundle();
        answer.putString(AccountManager.KEY_ACCOUNT_NAME, login);
        answer.putString(AccountManager.KEY_PASSWORD, "password");
        new BaseAuthDelegate<>().onAuthSucceeded(Robolectric.buildActivity(Activity.class).get(), answer);
    }

    /**
     * After a screen test, a host matter: Glide is one per process, and so is the view tag that
     * the app's Glide module sets once it is built; the next test's application builds both again.
     * The test's windows close first: one left open lays its list out on a later frame (the next
     * test's), binding rows through a torn-down Glide or the request its rows' views keep.
     */
    public static void tearDown() {
        ReflectionHelpers.callInstanceMethod(ReflectionHelpers.callStaticMethod(MailScreens.class.getClassLoader(),
                "android.view.WindowManagerGlobal", "getInstance"), "closeAll",
                ClassParameter.from(IBinder.class, null), ClassParameter.from(String.class, null),
                ClassParameter.from(String.class, null));
        ShadowLooper.idleMainLooper();
        try {
            Glide.tearDown();
        } finally {
            // Even when clearing its disk cache failed, the next test's application builds its own Glide.
            ReflectionHelpers.setStaticField(Glide.class, "glide", null);
            ReflectionHelpers.setStaticField(ViewTarget.class, "isTagUsedAtLeastOnce", false);
        }
    }

    /**
     * A host matter, not the program's: Robolectric gives an activity's resources the JVM's class
     * loader, where the framework's drawables that name their class (the Material progress
     * spinner's AnimationScaleListDrawable) load outside the sandbox and cannot be cast to its
     * Drawable; an activity's resources get the sandbox's loader instead.
     */
    public static final class FrameworkDrawables implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityPreCreated(@NonNull Activity activity, @Nullable Bundle state) {
            ReflectionHelpers.setField(activity.getResources(), "mClassLoader", activity.getClassLoader());
            ReflectionHelpers.setField(activity.getResources(), "mDrawableInflater", null);
        }

        @Override
        public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle state) {
        }

        @Override
        public void onActivityStarted(@NonNull Activity activity) {
        }

        @Override
        public void onActivityResumed(@NonNull Activity activity) {
        }

        @Override
        public void onActivityPaused(@NonNull Activity activity) {
        }

        @Override
        public void onActivityStopped(@NonNull Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle state) {
        }

        @Override
        public void onActivityDestroyed(@NonNull Activity activity) {
        }
    }
}
