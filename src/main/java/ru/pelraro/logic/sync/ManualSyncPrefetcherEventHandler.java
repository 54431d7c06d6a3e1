/*
 * Handles a manual sync by asking the prefetcher to refresh the mailbox, but only when the mailbox
 * context has a profile; otherwise it only logs the account name.
 */
package ru.pelraro.logic.sync;

import android.accounts.Account;
import android.os.Bundle;

import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.prefetch.Prefetcher;
import ru.pelraro.util.log.Log;

public class ManualSyncPrefetcherEventHandler extends PrefetcherEventHandler {

	private static final Log log = Log.getLog(ManualSyncPrefetcherEventHandler.class);

	public ManualSyncPrefetcherEventHandler(Account account, Prefetcher prefetcher, Bundle data) {
		super(account, prefetcher, data);
	}

	@Override
	void handlePrefetch(MailboxContext mailboxContext) {
		// The context itself must not be null here: only a missing profile is handled, and a null
		// context would throw on this call.
		if (mailboxContext.getProfile() != null) {
			log.d("onManuallySync manual sync, " + " account =" + getAccount().name);
			getPrefetcher().onMailboxRefresh(mailboxContext);
		} else {
			log.d("onManuallySync: not fount profile " + getAccount().name);
		}
	}

}
