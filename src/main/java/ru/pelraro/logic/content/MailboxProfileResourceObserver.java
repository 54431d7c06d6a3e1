/*
 * A ResourceObserver set up with the item and directory MIME types of the accounts content; it
 * adds no behaviour of its own.
 */
package ru.pelraro.logic.content;

import ru.pelraro.data.dao.ResourceObserver;

public class MailboxProfileResourceObserver extends ResourceObserver {

	public MailboxProfileResourceObserver() {
		super("vnd.android.cursor.item/vnd.com.my.mailbox.content.accounts",
				"vnd.android.cursor.dir/vnd.com.my.mailbox.content.accounts");
	}
}
