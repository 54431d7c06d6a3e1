/*
 * Tells the prefetcher that a mail item changed after its body was loaded for a push. The item id
 * travels in the event bundle under "EXTRA_KEY_MAIL_ID", written by putMailId and read in
 * handlePrefetch.
 */
package ru.pelraro.logic.sync;

import android.accounts.Account;
import android.os.Bundle;

import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.prefetch.Prefetcher;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "EmailBodyLoadedPushPrefetcherEventHandler")
public class EmailBodyLoadedPushPrefetcherEventHandler extends PrefetcherEventHandler {

	private static final Log log = Log.getLog(EmailBodyLoadedPushPrefetcherEventHandler.class);

	public EmailBodyLoadedPushPrefetcherEventHandler(Account account, Prefetcher prefetcher, Bundle data) {
		super(account, prefetcher, data);
	}

	public static void putMailId(Bundle data, String mailItemId) {
		data.putString("EXTRA_KEY_MAIL_ID", mailItemId);
	}

	@Override
	void handlePrefetch(MailboxContext mailboxContext) {
		// A null context skips the event; a missing id is passed on as null, because getString
		// returns null for an absent key.
		if (mailboxContext != null) {
			String mailItemId = getData().getString("EXTRA_KEY_MAIL_ID");
			getPrefetcher().onMessageChanged(mailboxContext, mailItemId);
		}
	}
}
