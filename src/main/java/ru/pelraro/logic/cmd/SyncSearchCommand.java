package ru.pelraro.logic.cmd;

import android.content.Context;

import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailboxSearch;

/**
 * Syncs the results of a server search: offline changes first, then SearchCheckNew pages the
 * results in.
 */
public class SyncSearchCommand extends SyncMailItemsCommand<MailMessage, MailboxSearch, MailboxSearch> {

    /**
     * The plain search mode; no caller asks the sync for another one.
     */
    public static final int SEARCH_MODE_DEFAULT = 0;

    public SyncSearchCommand(Context context, LoadMailsParams<MailboxSearch> params, RequestInitiator initiator) {
        super(context, params, initiator);
    }

    @Override
    protected CheckNewBase<MailMessage, MailboxSearch, MailboxSearch> createCheckNew(Context context, LoadMailsParams<MailboxSearch> params, RequestInitiator initiator) {
        return new SearchCheckNew(context, params, SEARCH_MODE_DEFAULT, initiator);
    }

    @Override
    public SyncMailItemsCommand copy() {
        return new SyncSearchCommand(getContext(), getParams(), getInitiator());
    }
}
