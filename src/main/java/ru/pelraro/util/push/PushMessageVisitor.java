package ru.pelraro.util.push;

import ru.pelraro.mailbox.cmd.ObservableFuture;

/**
 * Handles each kind of push message; the future completes when the handling is done.
 */
public interface PushMessageVisitor {

    ObservableFuture<Void> visit(RemoteCommandPush push);

    ObservableFuture<Void> visit(IncomingCallPush push);

    ObservableFuture<Void> visit(IncomingCallProcessedPush push);
}
