package ru.pelraro.auth.request;

import android.content.Context;

/**
 * Runs one authorize command with login progress reported to the observers; the group's result is
 * the command's.
 */
public class AuthorizeRequest<C extends AuthorizeRequestCommand<?, ?>> extends ProgressLoginCmd {

    private final Context mContext;

    public AuthorizeRequest(Context context, C command) {
        super(command);
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }
}
