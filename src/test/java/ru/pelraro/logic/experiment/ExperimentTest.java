/*
 * Builds an Experiment whose two actions record their names in one list, then runs it twice. The
 * first run is filtered by the flavour "other_store". The second run uses "my_com" after the
 * shared preference "force_filter_accept" is set to false. The list must read "fallback" twice, in
 * run order.
 */
package ru.pelraro.logic.experiment;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * An experiment whose filters deny runs its fallback whatever the user's segment.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExperimentTest {

    private final Application context = RuntimeEnvironment.getApplication();
    private final List<String> ran = new ArrayList<>();

    /**
     * A fresh builder for each run, with both runs writing to the same ran list, so the list shows
     * which action each run chose.
     */
    private Experiment.Builder experiment() {
        return Experiment.builder(context).setName("test")
                .setExperimentAction(() -> ran.add("experiment"))
                .setFallbackAction(() -> ran.add("fallback"));
    }

    @Test
    public void deniedExperimentsRunTheFallback() {
        experiment().addFlavour("other_store").run();

        // Only the second run follows this write. apply() updates the in-memory preferences at
        // once, so that run already reads false.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean("force_filter_accept", false).apply();
        experiment().addFlavour("my_com").run();

        assertEquals(2, ran.size());
        assertEquals("fallback", ran.get(0));
        assertEquals("fallback", ran.get(1));
    }
}
