/*
 * Narrows MailItem for thread entries by redeclaring the inherited members, tying the id getters
 * to T, and adding getMailThreadId. Because it extends the raw MailItem, inherited generic
 * signatures are erased. That is why setAttaches takes a raw List and getLabels returns a raw
 * Collection.
 */
package ru.pelraro.logic.content;

import androidx.annotation.NonNull;

import java.util.Collection;
import java.util.Date;
import java.util.List;

public interface MailThreadItem<T extends Comparable<T>> extends MailItem {
    @Override
    Object acceptVisitor(MailListItemVisitor visitor);

    /**
     * T narrows the inherited Comparable return type, while setId still accepts any Comparable. An
     * implementation must therefore ensure that the stored id really is a T.
     */
    @Override
    T getId();

    /**
     * The return type is narrowed from Object to T, but setGeneratedId still accepts any Object.
     * The value stored must be a T for this getter to hold.
     */
    @Override
    T getGeneratedId();

    @Override
    @NonNull
    List<AttachInformation> getAttaches();

    @Override
    void setId(Comparable id);

    @Override
    void setGeneratedId(@NonNull Object id);

    @Override
    void setAttaches(@NonNull List attaches);
    @Override
    void setFlagged(boolean isFlagged);
    @Override
    void setUnread(boolean unread);

    @Override
    @NonNull String getMailPaymentsMeta();
    @Override
    @NonNull String getGoToActionMeta();
    @Override
    String getFlagMarkableFieldName();
    @Override
    String getReadMarkableFieldName();
    @Override
    ParsedAddress getParsedTo();
    @Override
    ParsedAddress getParsedFrom();
    @Override
    boolean isFlagged();
    @Override
    boolean isUnread();
    @Override
    boolean isMaybePhishing();
    @Override
    boolean isForwarded();
    @Override
    boolean isReplied();
    @Override
    boolean isEnglish();
    @Override
    boolean isBimiMessage();
    @Override
    boolean isBimiImportantMessage();
    @Override
    boolean isSenderVerified();
    @Override
    RemindState hasReminder();
    @Override
    String getSnippet();
    @Override
    MailPriority getPriority();
    @Override
    String getFrom();
    @Override
    String getSubject();
    @Override
    String getTo();
    @Override
    Date getDate();
    @Override
    long getSendDate();
    @Override
    int getAttachesCount();
    @Override
    long getFolderId();
    @Override
    String getMailMessageId();
    @Override
    boolean hasAttach();
    @Override
    @NonNull Collection getLabels();
    @Override
    boolean isOfficialNewsletter();
    @Override
    boolean isTrustedMail();
    @Override
    boolean isNewsletter();
    @Override
    boolean isOfficial();
    @Override
    boolean isOfficialMail();
    @Override
    boolean isThreadRepresentation();
    @Override
    @NonNull String getEventICSMeta();
    @Override
    MailItemTransactionCategory getTransactionCategory();

    /**
     * This is the only member not inherited from MailItem.
     */
    String getMailThreadId();
}
