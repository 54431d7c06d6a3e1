package ru.pelraro.logic.sync;

import android.accounts.Account;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.prefetch.Prefetcher;

public class SnippetsPrefetcherEventHandler extends PrefetcherEventHandler {

	public SnippetsPrefetcherEventHandler(Account account, Prefetcher prefetcher, Bundle data) {
		super(account, prefetcher, data);
	}

	private static final String EXTRA_SNIPPET_IDS = "EXTRA_SNIPPET_IDS";

	public static void putSnippetIds(Bundle data, List<String> messageIds) {
		data.putStringArrayList(EXTRA_SNIPPET_IDS, new ArrayList<>(messageIds));
	}

	@Override
	void handlePrefetch(MailboxContext mailboxContext) {
		if (mailboxContext != null) {
			List<String> messageIds = getData().getStringArrayList(EXTRA_SNIPPET_IDS);
			getPrefetcher().prefetchSnippets(mailboxContext, messageIds != null ? messageIds : new ArrayList<String>());
		}
	}
}
