package ru.pelraro.logic.content;

/**
 * What a list load found: whether the cache had items, whether the server holds more, and whether
 * the loaded items have unread letters. The local repositories build it, the list use case reads it.
 */
public final class MailItemListState {

	/** Before the first load: nothing local, nothing more on the server. */
	public static final MailItemListState DEFAULT = new MailItemListState(false, false, false, false, false);

	private final boolean mHasAnyLocalItems;
	private final boolean mHasMoreOrNotEmpty;
	private final boolean mHasUnread;
	private final boolean mHasMoreMessages;
	private final boolean mHasMails;

	public MailItemListState(boolean hasAnyLocalItems, boolean hasMoreOrNotEmpty, boolean hasUnread,
			boolean hasMoreMessages, boolean hasMails) {
		mHasAnyLocalItems = hasAnyLocalItems;
		mHasMoreOrNotEmpty = hasMoreOrNotEmpty;
		mHasUnread = hasUnread;
		mHasMoreMessages = hasMoreMessages;
		mHasMails = hasMails;
	}

	public boolean hasAnyLocalItems() {
		return mHasAnyLocalItems;
	}

	public boolean hasMoreMessages() {
		return mHasMoreMessages;
	}

	public boolean hasMoreOrNotEmpty() {
		return mHasMoreOrNotEmpty;
	}

	public boolean hasUnread() {
		return mHasUnread;
	}

	public boolean hasMails() {
		return mHasMails;
	}
}
