/*
 * Passes a became-active event to the account's prefetcher together with the mailbox context; a
 * null context makes the event do nothing.
 */
package ru.pelraro.logic.sync;

import android.accounts.Account;
import android.os.Bundle;

import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.prefetch.Prefetcher;

public class BecameActiveEventHandler extends PrefetcherEventHandler {

	public BecameActiveEventHandler(Account account, Prefetcher prefetcher, Bundle data) {
		super(account, prefetcher, data);
	}

	@Override
	void handlePrefetch(MailboxContext mailboxContext) {
		if (mailboxContext != null) {
			getPrefetcher().onBecameActive(mailboxContext);
		}
	}
}
