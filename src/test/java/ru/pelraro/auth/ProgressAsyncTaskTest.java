/*
 * Runs a minimal ProgressAsyncTask whose background step echoes the login back in a Bundle. After
 * the main looper is drained, it records what has reached the completion callback.
 */
package ru.pelraro.auth;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A sign-in task hands its result to the screen that started it, unless the screen released it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProgressAsyncTaskTest {

    private static class LoginTask extends ProgressAsyncTask<String, Integer> {
        LoginTask(OnAuthorizeComplete complete) {
            super(complete);
        }

        @Override
        protected Bundle doInBackground(String... logins) {
            Bundle result = new Bundle();
            result.putString("authAccount", logins[0]);
            return result;
        }
    }

    @Test
    public void resultReachesTheScreenUnlessReleased() throws Exception {
        List<String> accounts = new ArrayList<>();
        OnAuthorizeComplete screen = result -> accounts.add(result.getString("authAccount"));

        LoginTask task = new LoginTask(screen);
        // get waits for the background step; the result is then handed over on the main thread,
        // which Robolectric runs only when its looper is idled.
        task.execute("user@pelraro.ru").get();
        shadowOf(Looper.getMainLooper()).idle();

        LoginTask released = new LoginTask(screen);
        // Released before it runs, so its result must not reach the callback.
        released.release();
        released.execute("other@pelraro.ru");
        shadowOf(Looper.getMainLooper()).idle();

        // Only the unreleased task's login is recorded.
        assertEquals(List.of("user@pelraro.ru"), accounts);
    }
}
