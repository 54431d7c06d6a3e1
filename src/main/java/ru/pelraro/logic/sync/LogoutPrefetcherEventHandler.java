/*
 * On logout, resets the prefetcher's state for the mailbox, then removes the account's prefetcher
 * from the prefetcher manager found through the application context's locator.
 */
package ru.pelraro.logic.sync;

import android.accounts.Account;
import android.os.Bundle;

import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.prefetch.Prefetcher;
import ru.pelraro.logic.prefetch.PrefetcherManager;
import ru.pelraro.utils.Locator;

public class LogoutPrefetcherEventHandler extends PrefetcherEventHandler {

	public LogoutPrefetcherEventHandler(Account account, Prefetcher prefetcher, Bundle data) {
		super(account, prefetcher, data);
	}

	@Override
	void handlePrefetch(MailboxContext mailboxContext) {
		// Reset runs on this handler's prefetcher before the manager drops it for the account.
		getPrefetcher().onMailboxReset(mailboxContext);
		unregisterAccount();
	}

	private void unregisterAccount() {
		Locator.from(getContext().getApplicationContext()).locate(PrefetcherManager.class).removePrefetcher(getAccount());
	}
}
