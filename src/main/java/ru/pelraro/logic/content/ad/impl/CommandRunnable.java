/*
 * Runnable that submitCommand queues on the tracker thread. When run, it executes its command
 * through the tracker's executor selector, using the static bridge.
 */
package ru.pelraro.logic.content.ad.impl;

import ru.pelraro.mailbox.cmd.Command;

public final class CommandRunnable implements Runnable {
    public final AdsManagerImpl.AbstractAdsTrackerImpl tracker;
    public final Command command;

    public CommandRunnable(AdsManagerImpl.AbstractAdsTrackerImpl tracker, Command command) {
        this.tracker = tracker;
        this.command = command;
    }

    @Override
    public final void run() {
        AdsManagerImpl.AbstractAdsTrackerImpl.executeCommandFor(tracker, command);
    }
}
