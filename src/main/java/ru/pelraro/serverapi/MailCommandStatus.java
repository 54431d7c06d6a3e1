/*
 * Holds the mail-specific command result types. Each is a subclass of CommandStatus ERROR,
 * SIMPLE_ERROR or NOT_EXECUTED, or of NetworkCommandStatus NO_AUTH, and its type parameter fixes
 * what value it carries: a login, a folder id, a retry delay or nothing. SimpleErrorStatusFactory
 * turns an error name string into an EXPANDED_SIMPLE_ERROR that also remembers a name. OtherStatus
 * lists every public nested type here through reflection, so a new public status class added here
 * joins that list without further registration.
 */
package ru.pelraro.serverapi;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.AccountAndIDParams;
import ru.pelraro.network.NetworkCommandStatus;
import ru.pelraro.network.NoAuthInfo;

public class MailCommandStatus {

    public static class THREAD_NOT_EXIST extends CommandStatus.ERROR<String> {

        public THREAD_NOT_EXIST() {
            // The no-argument form stores a null login as the status value.
            this(null);
        }

        public THREAD_NOT_EXIST(String login) {
            super(login);
        }
    }

    public static class INVALID_THREAD extends CommandStatus.ERROR<String> {
        public INVALID_THREAD() {
            this(null);
        }

        public INVALID_THREAD(String login) {
            super(login);
        }
    }

    public static class MESSAGE_NOT_IN_THREAD extends CommandStatus.ERROR<String> {

        public MESSAGE_NOT_IN_THREAD(String msg) {
            super(msg);
        }
    }

    public static class ERROR_DATE_RANGE extends CommandStatus.SIMPLE_ERROR<Void> {

        public ERROR_DATE_RANGE() {
            super(null);
        }
    }

    /**
     * With no constructor declared, this class uses the superclass's no-argument constructor, as
     * do STORAGE_UNAVAILABLE and IMAP_ACTIVATION_NOT_READY below.
     */
    public static class EMPTY_RESULT_ERROR extends CommandStatus.ERROR<Void> {
    }

    public static class ERROR_CLOUD_IS_FULL extends CommandStatus.ERROR<Void> {

        public ERROR_CLOUD_IS_FULL() {
            super(null);
        }
    }

    public static class ERROR_FOLDER_NOT_EXIST extends CommandStatus.ERROR<Long> {

        public ERROR_FOLDER_NOT_EXIST(Long folderId) {
            super(folderId);
        }
    }

    public static class STORAGE_UNAVAILABLE extends CommandStatus.ERROR<Exception> {

    }

    public static class NO_BODY extends CommandStatus.ERROR<Void> {

        public NO_BODY() {
            super(null);
        }
    }

    public static class ERROR_ATTACH_NOT_FOUND extends CommandStatus.ERROR<Void> {

        public ERROR_ATTACH_NOT_FOUND() {
            super(null);
        }
    }

    public static class ADS_POST_EXECUTE_ERROR<V> extends CommandStatus.ERROR<V> {

        public ADS_POST_EXECUTE_ERROR(V value) {
            super(value);
        }
    }

    /**
     * Unlike the classes around it, this one is a NOT_EXECUTED status, not an ERROR.
     */
    public static class BANNERS_NOT_FOUND<V> extends CommandStatus.NOT_EXECUTED<V> {

        public BANNERS_NOT_FOUND(V value) {
            super(value);
        }
    }

    public static class NO_HEADER extends CommandStatus.ERROR<Void> {

        public NO_HEADER() {
            super(null);
        }
    }

    public static class NO_MSG extends CommandStatus.ERROR<AccountAndIDParams<String>> {

        public NO_MSG(AccountAndIDParams params) {
            super(params);
        }
    }

    public static class SWITCH_TO_IMAP extends CommandStatus.ERROR<String> {

        /**
         * The login is optional and may be null, as the annotation allows.
         */
        public SWITCH_TO_IMAP(@Nullable String loginIfNeeded) {
            super(loginIfNeeded);
        }
    }

    public static class MESSAGE_NOT_EXIST extends CommandStatus.ERROR<Void> {

        public MESSAGE_NOT_EXIST() {
            super(null);
        }
    }

    public static class IMAP_ACTIVATION_NOT_READY extends CommandStatus.ERROR<Void> {

    }

    /**
     * Carries a name string next to the value. The constructor is private, so only code inside
     * MailCommandStatus can create one directly, through its subclasses or
     * SimpleErrorStatusFactory.
     */
    public static class EXPANDED_SIMPLE_ERROR<V> extends CommandStatus.SIMPLE_ERROR<V> {

        private final String name;

        private EXPANDED_SIMPLE_ERROR(String name, V value) {
            super(value);
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    public static class FAILED_BACKEND_QUOTE<F> extends EXPANDED_SIMPLE_ERROR<F> {

        public FAILED_BACKEND_QUOTE(String name, F value) {
            super(name, value);
        }
    }

    public static class INVALID_SEND_DATE<V> extends EXPANDED_SIMPLE_ERROR<V> {

        /**
         * The private constructor limits creation to this outer class, in practice to
         * SimpleErrorStatusFactory.INVALID_SEND_DATE.
         */
        private INVALID_SEND_DATE(String name, V value) {
            super(name, value);
        }
    }

    /**
     * Each constant passes its own name() as the status name, so getName() on the result returns
     * the constant's name, such as "FAILED_BACKEND_QUOTE".
     */
    public enum SimpleErrorStatusFactory {
        INVALID_SEND_DATE {
            @Override
            public <D> INVALID_SEND_DATE<D> getStatus(D data) {
                return new INVALID_SEND_DATE<>(name(), data);
            }
        },
        FAILED_BACKEND_QUOTE {
            @Override
            public <D> EXPANDED_SIMPLE_ERROR<D> getStatus(D data) {
                return new FAILED_BACKEND_QUOTE<>(name(), data);
            }
        },
        DEFAULT {
            @Override
            public <D> EXPANDED_SIMPLE_ERROR<D> getStatus(D data) {
                return new EXPANDED_SIMPLE_ERROR<>(name(), data);
            }
        };

        /**
         * This is a linear, case-sensitive scan using TextUtils.equals, which also accepts a null
         * name. Anything unmatched, including null, falls back to DEFAULT. For example,
         * get("FAILED_BACKEND_QUOTE").getStatus(x) gives a FAILED_BACKEND_QUOTE named
         * "FAILED_BACKEND_QUOTE". get("quota") gives DEFAULT, and its status is named "DEFAULT",
         * not "quota".
         */
        static public SimpleErrorStatusFactory get(String name) {
            for (SimpleErrorStatusFactory statusFactory : SimpleErrorStatusFactory.values()) {
                if (TextUtils.equals(name, statusFactory.name())) {
                    return statusFactory;
                }
            }
            return DEFAULT;
        }

        /**
         * INVALID_SEND_DATE overrides this with the narrower INVALID_SEND_DATE return type. The
         * other two return the base type.
         */
        public abstract <D> EXPANDED_SIMPLE_ERROR<D> getStatus(D data);
    }

    public static class WAIT_AND_RETRY extends EXPANDED_SIMPLE_ERROR<Long> {

        /**
         * The caller supplies the name directly, not through the factory, and the long delay is
         * boxed into the Long value.
         */
        public WAIT_AND_RETRY(String name, long value) {
            super(name, value);
        }
    }

    public static class ATTEMPTS_EXCEEDED extends CommandStatus.ERROR<Integer> {

        public ATTEMPTS_EXCEEDED(Integer value) {
            super(value);
        }
    }

    public static class QR_TOKEN_NOT_FOUND extends CommandStatus.SIMPLE_ERROR<Void> {
        public QR_TOKEN_NOT_FOUND() {
            super(null);
        }
    }

    /**
     * Both NO_AUTH variants carry only the NoAuthInfo. The type parameter T plays no part in
     * construction.
     */
    public static class NO_AUTH_BIND_REQUIRED<T> extends NetworkCommandStatus.NO_AUTH<T> {
        public NO_AUTH_BIND_REQUIRED(NoAuthInfo authInfo) {
            super(authInfo);
        }
    }

    public static class NO_AUTH_TWO_STEP_REQUIRED<T> extends NetworkCommandStatus.NO_AUTH<T> {
        public NO_AUTH_TWO_STEP_REQUIRED(NoAuthInfo authInfo) {
            super(authInfo);
        }
    }
}
