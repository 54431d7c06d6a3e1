package ru.pelraro.logic.cmd;

import android.content.Context;

import org.jetbrains.annotations.Nullable;

import ru.pelraro.data.cmd.database.SyncObserver;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.entities.Identifier;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.util.log.LogConfig;

/**
 * The sync of a folder started by a push: the same flow as any folder sync, with a push-variant
 * check-new. Made from a mailbox context alone it syncs the context's current folder from its
 * first page, in the background.
 */
@LogConfig(logTag = "SyncOnPushBase", logCategory = "SYNC")
public abstract class SyncOnPushBase<T extends Identifier> extends SyncMailItemsCommand<T, Long, MailBoxFolder> {

    public SyncOnPushBase(Context context, LoadMailsParams<Long> params, RequestInitiator initiator) {
        super(context, params, initiator);
    }

    public SyncOnPushBase(Context context, LoadMailsParams<Long> params, RequestInitiator initiator, @Nullable SyncObserver<T> observer) {
        super(context, params, initiator, observer);
    }

    public SyncOnPushBase(Context context, MailboxContext mailboxContext) {
        this(context, new LoadMailsParams<>(mailboxContext, CommonDataManager.getInstance(context),
                mailboxContext.getFolderId(), 0, 60), RequestInitiator.BACKGROUND);
    }
}
