package ru.pelraro.logic.cmd.sendmessage;

import android.content.Context;

import ru.pelraro.data.entities.SendMessagePersistParamsImpl;

/**
 * Deletes the send params (and their attach rows) of every letter of one account, as when the
 * account logs out.
 */
public class DeleteAllSendMessageParamsCmdByLogin extends BaseDeleteAllSendMessageParamsCmd<String> {

    public DeleteAllSendMessageParamsCmdByLogin(Context context, String login) {
        super(context, login);
    }

    @Override
    protected String getIdFilterColumn() {
        return SendMessagePersistParamsImpl.COL_NAME_ACCOUNT;
    }
}
