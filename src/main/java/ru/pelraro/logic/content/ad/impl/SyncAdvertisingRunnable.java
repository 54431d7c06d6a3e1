/*
 * Pairs an advertising sync command with its AdChoices tracker as one Runnable for an executor.
 * run hands both to AdChoicesTrackerImpl.runSyncAdvertising.
 */
package ru.pelraro.logic.content.ad.impl;

import ru.pelraro.logic.cmd.SyncAdvertisingCmd;

public final class SyncAdvertisingRunnable implements Runnable {
    public final SyncAdvertisingCmd command;
    public final AdChoicesTrackerImpl tracker;

    public SyncAdvertisingRunnable(SyncAdvertisingCmd command, AdChoicesTrackerImpl tracker) {
        this.command = command;
        this.tracker = tracker;
    }

    @Override
    public final void run() {
        AdChoicesTrackerImpl.runSyncAdvertising(command, tracker);
    }
}
