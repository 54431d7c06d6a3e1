package ru.pelraro.logic.content;

import androidx.annotation.Nullable;

import ru.pelraro.data.entities.DraftType;
import ru.pelraro.logic.cmd.sendmessage.SendMessageReason;
import ru.pelraro.logic.cmd.sendmessage.SendMessageType;
import ru.pelraro.ui.fragments.adapter.AttachmentsEditor;

/**
 * A letter to send as the write screen left it: the account and addresses, subject and bodies,
 * the letter it replies to or forwards, the linked letter's quoted parts, and its attachments.
 */
public interface SendMessageParams {

    String getLogin();

    String getSendingModeMessageId();

    DraftType getDraftType();

    String getReplyMessageId();

    String getForwardMessageId();

    String getMessageBodyPlain();

    String getMessageBodyHtml();

    String getSubject();

    String getCc();

    String getBcc();

    String getTo();

    boolean isHasInlineAttaches();

    String getFrom();

    SendMessageType getSendMessageType();

    SendMessageReason getSendMessageReason();

    long getSendDate();

    @Nullable
    String getLinkedAttachMetadata();

    @Nullable
    String getLinkedBcc();

    @Nullable
    String getLinkedCc();

    long getLinkedDate();

    String getLinkedFrom();

    @Nullable
    String getLinkedFromFull();

    @Nullable
    String getLinkedHtmlBody();

    String getLinkedHtmlBodyPlain();

    @Nullable
    String getHtmlBodyFactory();

    @Nullable
    String getLinkedTo();

    String getLinkedSubject();

    AttachmentsEditor createAttachmentsEditor();
}
