/*
 * Marks a message as forwarded in the local database by giving UpdateMailMessageLocal two column
 * names to set true: is_forwarded on the message row and is_forward on the matching thread rows.
 */
package ru.pelraro.logic.cmd.sendmessage;

import android.content.Context;

import ru.pelraro.network.AccountAndIDParams;

/**
 * command indicates that forward flag was changed by User
 */
public class SetForwardFlag extends UpdateMailMessageLocal {

    public SetForwardFlag(Context context, AccountAndIDParams<String> params) {
        super(context, params);
    }

    @Override
    String getMessageFlagColumn() {
        return "is_forwarded";
    }

    @Override
    String getThreadFlagColumn() {
        return "is_forward";
    }

}
