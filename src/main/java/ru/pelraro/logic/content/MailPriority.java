/*
 * Maps a message priority to a list icon and a visibility flag, and converts between priorities
 * and the numeric codes 1, 3 and 5.
 */
package ru.pelraro.logic.content;

import androidx.annotation.NonNull;

import com.my.mail.R;

public enum MailPriority {
	HIGH(R.drawable.ic_list_important, true),
	/**
	 * NORMAL stores -1 as its icon id and is marked not visible, so callers should check
	 * isIconVisible before using the id.
	 */
	NORMAL(-1, false),
	LOW(R.drawable.ic_list_no_important, true);

	private final int mImageResId;
	private final boolean mVisible;

	MailPriority(final int imageResId, final boolean visible) {
		mImageResId = imageResId;
		mVisible = visible;
	}

	public int getIconImageResId() {
		return mImageResId;
	}

	public boolean isIconVisible() {
		return mVisible;
	}

	public static class Parser {
		public int toPriorityCode(final MailPriority priority) {
			switch (priority) {
				case HIGH:
					return 1;
				case LOW:
					return 5;
				default:
					return 3;
			}
		}

		@NonNull
		public MailPriority fromPriorityCode(final int priorityCode) {
			// Any code other than 1 or 5, such as 0 or 2, becomes NORMAL. A code therefore
			// round-trips only when it is 1, 3 or 5.
			switch (priorityCode) {
				case 1:
					return HIGH;
				case 5:
					return LOW;
				default:
					return NORMAL;
			}
		}
	}
}
