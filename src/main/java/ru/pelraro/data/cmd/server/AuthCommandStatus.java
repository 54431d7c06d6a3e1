package ru.pelraro.data.cmd.server;

import ru.pelraro.auth.request.SendSmsCode;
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

    /**
     * The server refused the sign-in data (a wrong code); the data is what it answered.
     */
    public static class ERROR_INVALID_LOGIN<V> extends CommandStatus.ERROR<V> {
        public ERROR_INVALID_LOGIN(V data) {
            super(data);
        }
    }

    /**
     * Too many codes were asked for: the refusal, with the code's answer (its length and the
     * seconds to wait) that still stands.
     */
    public static class ERROR_RATE_LIMIT extends CommandStatus.ERROR<SendSmsCode.SendSmsError> {
        private final SendSmsCode.Result smsCodeResult;

        public ERROR_RATE_LIMIT(SendSmsCode.SendSmsError error, SendSmsCode.Result smsCodeResult) {
            super(error);
            this.smsCodeResult = smsCodeResult;
        }

        public SendSmsCode.Result getSmsCodeResult() {
            return smsCodeResult;
        }
    }
}
