/*
 * Push-triggered message sync: supplies CheckNewEmailsOnPush as the new-mail check to
 * SyncOnPushBase for MailMessage items.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import org.jetbrains.annotations.Nullable;

import ru.pelraro.data.cmd.database.SyncObserver;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.util.log.LogConfig;

/**
 * Synchronize mailbox messages/threads call on receive Push notification
 */
@LogConfig(logTag = "SyncMessagesOnPush", logCategory = "SYNC")
public class SyncMessagesOnPush extends SyncOnPushBase<MailMessage> {

    /**
     * Hands all arguments unchanged to SyncOnPushBase.
     */
    public SyncMessagesOnPush(Context context, LoadMailsParams<Long> params, RequestInitiator initiator, @Nullable SyncObserver<MailMessage> listener) {
        super(context, params, initiator, listener);
    }

    @Override
    protected CheckNewBase<MailMessage, Long, MailBoxFolder> createCheckNew(Context context, LoadMailsParams<Long> bundle, RequestInitiator initiator) {
        // Built from the bundle and initiator passed in, giving the push-specific check instead of
        // CheckNewEmails.
        return new CheckNewEmailsOnPush(context, bundle, initiator);
    }

    @SuppressWarnings("unchecked")
    @Override
    public SyncMailItemsCommand copy() {
        return new SyncMessagesOnPush(getContext(), getParams(), getInitiator(), getObserver());
    }

}
