/*
 * Declares the contract for one mail entry in a list: sender, recipients, subject, dates, folder,
 * flags, attachments, labels, metadata strings and classification such as transaction category and
 * priority. It combines list identity, visitor dispatch, read and flag marking, and message-id
 * access from its parent interfaces, and it is Serializable. The nested RemindState turns a stored
 * reminder time into a three-way state by comparing it with the current clock.
 */
package ru.pelraro.logic.content;

import android.provider.BaseColumns;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import ru.pelraro.data.entities.ColoredLabels;
import ru.pelraro.data.entities.MailMessageId;
import ru.pelraro.logic.cmd.Markable;

public interface MailItem<ID extends Comparable<ID>> extends MailListItem, BaseColumns, Markable, MailMessageId, Serializable {

	@Override
	Object acceptVisitor(MailListItemVisitor visitor);

	String getFrom();

	String getTo();

	String getSnippet();

	String getSubject();

	Date getDate();

	long getSendDate();

	long getFolderId();

	@Override
	Comparable getId();

	@Override
	Object getGeneratedId();

	@Override
	String getMailMessageId();

	MailPriority getPriority();

	boolean isEnglish();

	boolean isOfficial();

	boolean isOfficialMail();

	boolean isOfficialNewsletter();

	boolean hasAttach();

	boolean isForwarded();

	boolean isReplied();

	int getAttachesCount();

	@Override
	void setUnread(boolean unread);

	@Override
	boolean isUnread();

	@Override
	void setFlagged(boolean isFlagged);

	@Override
	boolean isFlagged();

	@Override
	String getFlagMarkableFieldName();

	@Override
	String getReadMarkableFieldName();

	boolean isThreadRepresentation();

	@NonNull
	List<AttachInformation> getAttaches();

	void setAttaches(@NonNull List<AttachInformation> attaches);

	@Override
	void setId(Comparable id);

	@Override
	void setGeneratedId(@NonNull Object generatedId);

	ParsedAddress getParsedFrom();

	ParsedAddress getParsedTo();

	boolean isTrustedMail();

	boolean isNewsletter();

	@NonNull
	String getEventICSMeta();

	@NonNull
	String getMailPaymentsMeta();

	@NonNull
	String getGoToActionMeta();

	@NonNull
	<T extends ColoredLabels> Collection<T> getLabels();

	MailItemTransactionCategory getTransactionCategory();

	RemindState hasReminder();

	boolean isMaybePhishing();

	boolean isBimiMessage();

	boolean isBimiImportantMessage();

	boolean isSenderVerified();

	/**
	 * Three-way reminder state, derived from a stored reminder timestamp by fromCurTime.
	 */
	enum RemindState {
		NO_REMIND,
		WILL_REMIND,
		WAS_REMINDED;

		/**
		 * The timestamp is compared with System.currentTimeMillis, so it must be in epoch
		 * milliseconds. Zero or a negative value means no reminder. A value still in the future
		 * gives WILL_REMIND, and a value equal to or before now gives WAS_REMINDED. For example,
		 * with now at 1000, 1500 gives WILL_REMIND and 1000 gives WAS_REMINDED.
		 */
		public static RemindState fromCurTime(long timeOfRemind) {
			if (timeOfRemind <= 0) {
				return RemindState.NO_REMIND;
			} else if (System.currentTimeMillis() < timeOfRemind) {
				return RemindState.WILL_REMIND;
			} else {
				return RemindState.WAS_REMINDED;
			}
		}
	}

}
