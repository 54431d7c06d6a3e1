package ru.pelraro.logic.sendmessage;

import java.io.Serializable;

import ru.pelraro.data.entities.SendMessagePersistParamsImpl;
import ru.pelraro.logic.cmd.sendmessage.SendMessageReason;
import ru.pelraro.logic.cmd.sendmessage.SendMessageType;

/**
 * What a send notification needs to know of the letter it is about: the letter's unique id (its
 * generated param id), the account, and how and why it is sent. Travels in the notification's
 * intents.
 */
public class NotificationHeader implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String uniqMessageId;
    private final String login;
    private final SendMessageType sendMessageType;
    private final SendMessageReason sendMessageReason;

    public NotificationHeader(String uniqMessageId, String login, SendMessageType sendMessageType,
                              SendMessageReason sendMessageReason) {
        this.uniqMessageId = uniqMessageId;
        this.login = login;
        this.sendMessageType = sendMessageType;
        this.sendMessageReason = sendMessageReason;
    }

    public static NotificationHeader from(SendMessagePersistParamsImpl params) {
        return new NotificationHeader(params.getGeneratedParamId(), params.getLogin(),
                params.getSendMessageType(), params.getSendMessageReason());
    }

    public String getUniqMessageId() {
        return uniqMessageId;
    }

    public String getLogin() {
        return login;
    }

    public SendMessageType getSendMessageType() {
        return sendMessageType;
    }

    public SendMessageReason getSendMessageReason() {
        return sendMessageReason;
    }
}
