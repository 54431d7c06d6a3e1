package ru.pelraro.logic.prefetch;

import android.content.Context;

import com.facebook.network.connectionclass.ConnectionQuality;

import java.util.List;

import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.util.network_state.NetworkStateReceiver;

/**
 * The background prefetch of one account. The prefetcher event handlers of logic.sync turn the
 * sync requests of PrefetcherStateListener into these calls; the device state (network, battery,
 * connection quality) reaches every prefetcher through PrefetcherManager.
 */
public interface Prefetcher {

    Context getContext();

    /** A folder of the mailbox (the context's folder id) was opened or checked for new mail. */
    void onFolderOpened(MailboxContext mailboxContext);

    /** The folder of the mailbox (the context's folder id) changed. */
    void onFolderChanged(MailboxContext mailboxContext);

    /** The message's body was loaded: the messages around it are prefetched next. */
    void onMessageChanged(MailboxContext mailboxContext, String messageId);

    /** A thread was loaded: its messages are prefetched. */
    void onThreadOpened(MailboxContext mailboxContext, String threadId);

    /** New mail came by push. */
    void onNewMail(MailboxContext mailboxContext);

    /** The application became active. */
    void onBecameActive(MailboxContext mailboxContext);

    /** The user asked for a sync: the mailbox is prefetched regardless of the device state. */
    void onMailboxRefresh(MailboxContext mailboxContext);

    /** The mailbox was changed or left: what runs for it stops. */
    void onMailboxReset(MailboxContext mailboxContext);

    void prefetchSnippets(MailboxContext mailboxContext, List<String> messageIds);

    /** Stops what runs now. */
    void cancel();

    void setConnectionQuality(ConnectionQuality connectionQuality);

    void setNetworkState(NetworkStateReceiver.NetworkState networkState);

    void setBatteryState(BatteryStateReceiver.BatteryState batteryState);
}
