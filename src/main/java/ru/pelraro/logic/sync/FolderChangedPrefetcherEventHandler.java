/*
 * Passes a folder-changed event to the prefetcher after writing the handler's folder id into the
 * mailbox context.
 */
package ru.pelraro.logic.sync;

import android.accounts.Account;
import android.os.Bundle;

import ru.pelraro.logic.content.impl.BaseMailboxContext;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.prefetch.Prefetcher;

public class FolderChangedPrefetcherEventHandler extends PrefetcherEventHandler {

	public FolderChangedPrefetcherEventHandler(Account account, Prefetcher prefetcher, Bundle data) {
		super(account, prefetcher, data);
	}

	@Override
	void handlePrefetch(MailboxContext mailboxContext) {
		// A null context skips the event; a context that is not a BaseMailboxContext makes the
		// cast throw ClassCastException.
		if (mailboxContext != null) {
			((BaseMailboxContext) mailboxContext).setFolderId(getFolderId());
			getPrefetcher().onFolderChanged(mailboxContext);
		}
	}
}
