package ru.pelraro.logic.plates;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The notification filters promo is offered only in the newsletter its push opened, and never
 * again after the user closed it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NotificationPromoPlateTest {

    @Test
    public void offeredOnlyInTheNewsletterOpenedFromPushUntilClosed() {
        Application app = RuntimeEnvironment.getApplication();
        new NotificationPromoPlate(app).onMailOpened("m1");

        NotificationPromoPlate plate = new NotificationPromoPlate(app);
        assertTrue(plate.shouldShow("m1", true));
        assertFalse(plate.shouldShow("m1", false));
        assertFalse(plate.shouldShow("m2", true));

        plate.onClosed();
        assertFalse(new NotificationPromoPlate(app).shouldShow("m1", true));
    }
}
