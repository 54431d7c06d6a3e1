/*
 * Pairs an insert-advertising-URL command with its AdChoices tracker, so both can be handed to an
 * executor as one Runnable. run passes them to AdChoicesTrackerImpl.runInsertAdvertisingUrl.
 */
package ru.pelraro.logic.content.ad.impl;

import ru.pelraro.data.cmd.database.InsertAdvertisingUrlCommand;

public final class InsertAdvertisingUrlRunnable implements Runnable {
    public final InsertAdvertisingUrlCommand command;
    public final AdChoicesTrackerImpl tracker;

    public InsertAdvertisingUrlRunnable(InsertAdvertisingUrlCommand command, AdChoicesTrackerImpl tracker) {
        this.command = command;
        this.tracker = tracker;
    }

    @Override
    public final void run() {
        AdChoicesTrackerImpl.runInsertAdvertisingUrl(command, tracker);
    }
}
