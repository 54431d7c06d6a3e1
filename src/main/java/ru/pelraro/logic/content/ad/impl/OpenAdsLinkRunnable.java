package ru.pelraro.logic.content.ad.impl;

import ru.pelraro.mailbox.cmd.Command;

/**
 * Runs a link tracker's open-link command on the shared tracker thread and hands its result to
 * the tracker, which opens the link or the market page for the package.
 */
public final class OpenAdsLinkRunnable implements Runnable {
    public final AdsManagerImpl.AdsLinkTrackerImpl tracker;
    public final Command command;
    public final String packageName;

    public OpenAdsLinkRunnable(AdsManagerImpl.AdsLinkTrackerImpl tracker, Command command, String packageName) {
        this.tracker = tracker;
        this.command = command;
        this.packageName = packageName;
    }

    @Override
    public final void run() {
        AdsManagerImpl.AdsLinkTrackerImpl.runCommand(tracker, command, packageName);
    }
}
