/*
 * Passes a connection quality, carried in the event bundle as the enum constant's name under
 * "EXTRA_CONNECTION_QUALITY", to the prefetcher. putConnectionQuality writes it before dispatch
 * and handlePrefetch reads it back; the mailbox context is not used.
 */
package ru.pelraro.logic.sync;

import android.accounts.Account;
import android.os.Bundle;

import com.facebook.network.connectionclass.ConnectionQuality;

import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.prefetch.Prefetcher;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "ConnectionQualityPrefetcherEventHandler")
public class ConnectionQualityPrefetcherEventHandler extends PrefetcherEventHandler {

	private static final Log log = Log.getLog(ConnectionQualityPrefetcherEventHandler.class);

	public ConnectionQualityPrefetcherEventHandler(Account account, Prefetcher prefetcher, Bundle data) {
		super(account, prefetcher, data);
	}

	private ConnectionQuality getConnectionQuality() {
		// valueOf needs exactly the name putConnectionQuality wrote; a missing value makes it
		// throw NullPointerException and an unknown one IllegalArgumentException.
		return ConnectionQuality.valueOf(getData().getString("EXTRA_CONNECTION_QUALITY"));
	}

	public static void putConnectionQuality(Bundle data, ConnectionQuality quality) {
		data.putString("EXTRA_CONNECTION_QUALITY", quality.toString());
	}


	@Override
	void handlePrefetch(MailboxContext mailboxContext) {
		ConnectionQuality quality = getConnectionQuality();
		getPrefetcher().setConnectionQuality(quality);
	}

}
