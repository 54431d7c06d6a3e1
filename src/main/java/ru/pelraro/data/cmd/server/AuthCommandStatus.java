package ru.pelraro.data.cmd.server;

import ru.pelraro.mailbox.cmd.CommandStatus;

/**
 * Statuses of the authorization and signup commands beyond the common ones.
 */
public class AuthCommandStatus<V> extends CommandStatus<V> {

    /**
     * The server wants a captcha solved; the data names the fields in error.
     */
    public static class CAPTCHA<V> extends CommandStatus<V> {
        public CAPTCHA(V data) {
            super(data);
        }
    }
}
