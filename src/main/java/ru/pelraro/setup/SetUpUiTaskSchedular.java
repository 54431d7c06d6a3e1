/*
 * Registers a new UiTaskScheduler in the application's locator under its own class, so later
 * lookups by that class find this instance.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.util.UiTaskScheduler;
import ru.pelraro.utils.Locator;

public class SetUpUiTaskSchedular implements SetUp {
    @Override
    public void setUp(MailApplication application) {
        Locator.from(application).register(UiTaskScheduler.class, new UiTaskScheduler());
    }
}
