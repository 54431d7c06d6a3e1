package ru.pelraro.logic.cmd;

import android.content.Context;

import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.entities.Identifier;
import ru.pelraro.data.entities.MailBoxFolder;

/**
 * A check of one folder: the container is a MailBoxFolder keyed by its Long id, and the server's
 * last-modified stamp is kept on the folder.
 */
public abstract class CheckNewInFolder<T extends Identifier<String>> extends CheckNewItemsBase<T, Long, MailBoxFolder> {

    public CheckNewInFolder(Context context, LoadMailsParams<Long> params) {
        super(context, params);
    }

    public CheckNewInFolder(Context context, LoadMailsParams<Long> params, RequestInitiator requestInitiator) {
        super(context, params, requestInitiator);
    }

    @Override
    protected void setLastModified(MailBoxFolder container, long lastModified) {
        container.setServerLastModified(lastModified);
    }
}
