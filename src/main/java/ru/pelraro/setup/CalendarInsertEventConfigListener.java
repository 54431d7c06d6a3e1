/*
 * Tells the calendar insert-event action setup that the actual configuration has loaded by calling
 * its static handler with the single held setup instance. No other state is kept.
 */
package ru.pelraro.setup;

import ru.pelraro.config.InitConfigurationRepoManager;

public final class CalendarInsertEventConfigListener implements InitConfigurationRepoManager.LoadActualConfigurationListener {
    public final SetUpCalendarInsertEventAction insertEventAction;

    public CalendarInsertEventConfigListener(SetUpCalendarInsertEventAction insertEventAction) {
        this.insertEventAction = insertEventAction;
    }

    @Override // ru.pelraro.config.InitConfigurationRepoManager.LoadActualConfigurationListener
    public final void onActualConfigurationLoaded() {
        SetUpCalendarInsertEventAction.handleLoadedConfig(this.insertEventAction);
    }
}
