/*
 * Tests SpecialSchemeSegue for one scheme. A link of another scheme gives no action. For a
 * matching link, the action shows an error when no activity handles the scheme, or starts a view
 * intent carrying the executor's extras. The package manager shadow decides whether a handling
 * activity exists. createPendingAction gives null with no handler and a PendingIntent with one.
 */
package ru.pelraro.logic.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.ComponentName;
import android.content.IntentFilter;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ru.pelraro.logic.navigation.executor.ContextExecutor;
import ru.pelraro.logic.navigation.segue.SpecialSchemeSegue;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SpecialSchemeSegueTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Records what an action asks for instead of doing it: showError and startIntent append to
     * lists, and openUrl does nothing.
     */
    private static class RecordingExecutor extends ContextExecutor<Context> {
        final List<String> errors = new ArrayList<>();
        final List<Intent> started = new ArrayList<>();

        RecordingExecutor(Context context) {
            super(context);
        }

        @Override
        public void openUrl(@NonNull String url) {
        }

        @Override
        public void showError(String errorMsg) {
            errors.add(errorMsg);
        }

        @Override
        protected void startIntent(@NonNull Intent intent) {
            started.add(intent);
        }
    }

    @Test
    public void linkOfTheSchemeWithoutAnAppShowsAnErrorAndOthersPassOn() {
        SpecialSchemeSegue segue = new SpecialSchemeSegue(context, "geo");
        // An https link is not of the segue's scheme, so it gets null and is left to other segues.
        assertNull(segue.findPendingAction("https://mail.example/", null));

        // "GEO" in capitals still matches "geo", so the scheme check ignores case. No activity
        // here handles geo, so the action takes the error path.
        NavigatorPendingAction action = segue.findPendingAction("GEO:55.7,37.6", Collections.singletonMap("from", "letter"));
        RecordingExecutor executor = new RecordingExecutor(context);
        action.execute(executor);

        assertEquals(1, executor.errors.size());
        // The error text names the scheme, and no intent is started.
        assertTrue(executor.errors.get(0).contains("geo"));
        assertTrue(executor.started.isEmpty());
        // With no handler, no PendingIntent is built either, even though the flags are 0.
        assertNull(action.createPendingAction(executor, 1, 0));
    }

    @Test
    public void linkOfTheSchemeOpensTheAppWithTheExecutorsExtras() throws Exception {
        ComponentName ftpClient = new ComponentName("org.example.ftp", "org.example.ftp.Open");
        // Activity resolution for an implicit view intent requires CATEGORY_DEFAULT in the filter,
        // so the filter needs ACTION_VIEW, the ftp scheme and that category to match.
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme("ftp");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // The activity is registered first, so the filter has an activity to attach to on the next
        // line.
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(ftpClient);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(ftpClient, filter);

        NavigatorPendingAction action = new SpecialSchemeSegue(context, "ftp").findPendingAction("ftp://files.example/a.txt", null);
        RecordingExecutor executor = new RecordingExecutor(context);
        // Extras put on the executor before execute must reach the started intent, as checked
        // below.
        executor.getExtras().putString("source", "letter");
        action.execute(executor);

        assertEquals(1, executor.started.size());
        assertEquals("ftp://files.example/a.txt", executor.started.get(0).getDataString());
        assertEquals("letter", executor.started.get(0).getStringExtra("source"));
        // FLAG_IMMUTABLE is passed because recent Android versions refuse a PendingIntent without
        // a mutability flag.
        assertNotNull(action.createPendingAction(executor, 1, PendingIntent.FLAG_IMMUTABLE));
    }
}
