/*
 * Push-triggered variant of the smart-list sync: SyncOnPushBase runs the flow, and this class only
 * supplies CheckNewSmartOnPush as the checker for new items.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import ru.pelraro.data.cmd.database.SyncObserver;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.MailListItem;
import ru.pelraro.logic.content.MailboxContext;

public class SyncSmartOnPush extends SyncOnPushBase<MailListItem<String>> {

    public SyncSmartOnPush(Context context, LoadMailsParams<Long> params, RequestInitiator initiator) {
        super(context, params, initiator);
    }

    public SyncSmartOnPush(Context context, LoadMailsParams<Long> params, RequestInitiator initiator, SyncObserver<MailListItem<String>> syncObserver) {
        super(context, params, initiator, syncObserver);
    }

    public SyncSmartOnPush(Context context, MailboxContext mailboxContext) {
        super(context, mailboxContext);
    }

    @Override
    protected CheckNewBase<MailListItem<String>, Long, MailBoxFolder> createCheckNew(Context context, LoadMailsParams<Long> params, RequestInitiator initiator) {
        // Returns a new CheckNewSmartOnPush built from the same context, params and initiator each
        // time it is called.
        return new CheckNewSmartOnPush(context, params, initiator);
    }

    @Override
    public SyncMailItemsCommand copy() {
        // The copy carries only context, params and initiator, so a sync observer passed to the
        // four-argument constructor does not reach the copy.
        return new SyncSmartOnPush(getContext(), getParams(), getInitiator());
    }
}
