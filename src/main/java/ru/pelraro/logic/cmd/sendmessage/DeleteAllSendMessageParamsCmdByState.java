package ru.pelraro.logic.cmd.sendmessage;

import android.content.Context;

import ru.pelraro.data.entities.SendMessagePersistParamsImpl;

/**
 * Deletes the send params (and their attach rows) of every letter in one send state.
 */
public class DeleteAllSendMessageParamsCmdByState extends BaseDeleteAllSendMessageParamsCmd<SendMessageState> {

    public DeleteAllSendMessageParamsCmdByState(Context context, SendMessageState state) {
        super(context, state);
    }

    @Override
    protected String getIdFilterColumn() {
        return SendMessagePersistParamsImpl.COL_NAME_STATE;
    }
}
