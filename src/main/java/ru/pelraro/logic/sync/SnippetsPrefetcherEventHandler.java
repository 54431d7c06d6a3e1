/*
 * Turns a snippets event into a call to prefetchSnippets on the account's prefetcher, with the
 * message ids that putSnippetIds stored as one comma-joined string.
 */
package ru.pelraro.logic.sync;

import android.accounts.Account;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.prefetch.Prefetcher;

public class SnippetsPrefetcherEventHandler extends PrefetcherEventHandler {

	public SnippetsPrefetcherEventHandler(Account account, Prefetcher prefetcher, Bundle data) {
		super(account, prefetcher, data);
	}

	private static final String EXTRA_SNIPPET_IDS = "EXTRA_SNIPPET_IDS";

	public static void putSnippetIds(Bundle data, List<String> messageIds) {
		// The sync extras take plain values only: the ids travel as one string.
		data.putString(EXTRA_SNIPPET_IDS, TextUtils.join(",", messageIds));
	}

	@Override
	void handlePrefetch(MailboxContext mailboxContext) {
		if (mailboxContext != null) {
			String messageIds = getData().getString(EXTRA_SNIPPET_IDS);
			// A missing or empty string gives an empty list. Example: ids ["a", "b"] are stored as
			// "a,b" and read back as ["a", "b"]. Nothing happens when the context is null.
			getPrefetcher().prefetchSnippets(mailboxContext, TextUtils.isEmpty(messageIds)
					? new ArrayList<String>() : Arrays.asList(TextUtils.split(messageIds, ",")));
		}
	}
}
