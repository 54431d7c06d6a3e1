/*
 * Asks LoginExperiment to add its query parameters to new Uri builders 21 times. Every
 * "login_experiment" value must equal the first, so the chosen side stays the same between calls
 * within the application.
 */
package ru.pelraro.logic.experiment;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Every request of one user names the same side of the login experiment.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginExperimentTest {

    /**
     * Each call uses a new builder, so a repeated value can only come from state kept outside it,
     * not from the builder.
     */
    private String side() {
        Uri.Builder params = new Uri.Builder();
        new LoginExperiment().appendParams(RuntimeEnvironment.getApplication(), params);
        return params.build().getQueryParameter("login_experiment");
    }

    @Test
    public void theSideIsChosenOnceAndKept() {
        String first = side();
        for (int i = 0; i < 20; i++) {
            assertEquals(first, side());
        }
    }
}
