package ru.pelraro.data.cache;

/**
 * The fields by which the in-memory caches of letters and threads index their objects.
 */
public enum CacheIndexField {
    ACCOUNT_NAME,
    FOLDER_ID,
    THREAD_ID,
    SUBJECT,
    SNIPPET,
    FROM,
    TO,
    DATE,
    UNREAD,
    FLAGGED,
    HAS_ATTACH,
    SEARCH_TEXT,
    TRANSACTION_CATEGORY
}
