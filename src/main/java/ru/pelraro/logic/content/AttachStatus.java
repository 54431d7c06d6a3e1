package ru.pelraro.logic.content;

/**
 * The download counters of a stored attachment and the column that identifies its row.
 */
public interface AttachStatus {

    String getIdColumn();

    int getTimesDownloaded();

    int getTimesRequested();
}
