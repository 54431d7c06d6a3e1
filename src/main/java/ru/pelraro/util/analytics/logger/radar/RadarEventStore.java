package ru.pelraro.util.analytics.logger.radar;

import java.util.Collection;

import ru.pelraro.mailbox.cmd.Command;

/**
 * Keeps the events between a session's end and their upload.
 */
public interface RadarEventStore {

    /**
     * Reads the stored events and removes them from the store.
     */
    Command<?, Collection<RadarEvent>> createRetrieveCommand();

    /**
     * Adds the events to the stored ones.
     */
    Command<Collection<RadarEvent>, Boolean> createSaveCommand(Collection<RadarEvent> events);
}
