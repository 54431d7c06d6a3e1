package ru.pelraro.logic.sync;

import android.accounts.Account;
import android.content.Context;
import android.os.Bundle;

import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.BaseMailboxContext;
import ru.pelraro.logic.prefetch.Prefetcher;

/**
 * Handles one prefetcher event of an account: the sync extras that PrefetcherStateListener sent
 * (written with the static put methods) are read back and turned into a call on the account's
 * prefetcher.
 */
public abstract class PrefetcherEventHandler {

	private static final String EXTRA_ID = "EXTRA_ID";
	private static final String EXTRA_THREAD_ID = "EXTRA_THREAD_ID";

	private final Account account;
	private final Prefetcher prefetcher;
	private final Bundle data;

	public PrefetcherEventHandler(Account account, Prefetcher prefetcher, Bundle data) {
		this.account = account;
		this.prefetcher = prefetcher;
		this.data = data;
	}

	public static void putId(Bundle data, long id) {
		data.putLong(EXTRA_ID, id);
	}

	public static void putThreadId(Bundle data, String threadId) {
		data.putString(EXTRA_THREAD_ID, threadId);
	}

	/**
	 * Runs the event in the mailbox context of the account (its stored profile, or a bare profile
	 * with its login).
	 */
	public void handle() {
		handlePrefetch(BaseMailboxContext.fromAccount(account, getContext()));
	}

	abstract void handlePrefetch(MailboxContext mailboxContext);

	Account getAccount() {
		return account;
	}

	Prefetcher getPrefetcher() {
		return prefetcher;
	}

	Bundle getData() {
		return data;
	}

	Context getContext() {
		return prefetcher.getContext();
	}

	/**
	 * The folder id written with putId; 0 when none was.
	 */
	long getFolderId() {
		return data.getLong(EXTRA_ID);
	}

	String getThreadId() {
		return data.getString(EXTRA_THREAD_ID);
	}
}
