package ru.pelraro.logic.repository;

import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.DataManager;

/**
 * Loads the mail entities of a container (a folder id, a thread, a search) keyed by ID: from the
 * server (a first page or the next one) and from the local cache.
 */
public interface MailEntityRepository<ID, R> {

    void loadMails(AccessCallBackHolder accessHolder, ID queryParam, RequestInitiator requestInitiator, int limit,
            DataManager.Callback<DataManager.HeaderEventListener> callback) throws AccessibilityException;

    void loadMore(AccessCallBackHolder accessHolder, ID queryParam, RequestInitiator requestInitiator, int offset, int limit,
            DataManager.Callback<DataManager.HeaderEventListener> callback) throws AccessibilityException;

    void loadContainerEntities(AccessCallBackHolder accessHolder, ID containerId, boolean isMetaThreadAllowed, int itemCount,
            LoadEntitiesListener listener) throws AccessibilityException;

    String[] getContentTypes();
}
