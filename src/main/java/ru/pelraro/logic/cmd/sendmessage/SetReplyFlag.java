/*
 * Marks a message as replied in the local database by giving UpdateMailMessageLocal two column
 * names to set true: is_replied on the message row and is_reply on the matching thread rows.
 */
package ru.pelraro.logic.cmd.sendmessage;

import android.content.Context;

import ru.pelraro.network.AccountAndIDParams;

/**
 * command indicates that reply flag was changed by User
 */
public class SetReplyFlag extends UpdateMailMessageLocal {

    public SetReplyFlag(Context context, AccountAndIDParams<String> params) {
        super(context, params);
    }

    @Override
    String getMessageFlagColumn() {
        return "is_replied";
    }

    @Override
    String getThreadFlagColumn() {
        return "is_reply";
    }


}
