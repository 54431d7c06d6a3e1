/*
 * Handles a cancel event by stopping the account's prefetcher whatever the mailbox context is,
 * even when it is null.
 */
package ru.pelraro.logic.sync;

import android.accounts.Account;
import android.os.Bundle;

import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.prefetch.Prefetcher;

public class CancelPrefetcherEventHandler extends PrefetcherEventHandler {

	public CancelPrefetcherEventHandler(Account account, Prefetcher prefetcher, Bundle data) {
		super(account, prefetcher, data);
	}

	@Override
	void handlePrefetch(MailboxContext mailboxContext) {
		// The mailbox context is not needed: whatever runs stops.
		getPrefetcher().cancel();
	}
}
