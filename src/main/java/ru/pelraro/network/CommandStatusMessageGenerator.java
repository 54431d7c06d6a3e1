/*
 * Maps a CommandStatus to a short label string, where each generator returns its label when the
 * status matches and null otherwise. ClassEquals matches the status's exact runtime class against
 * a list of class and label pairs. StatusCodeEquals narrows that to ERROR_WITH_STATUS_CODE and
 * hands the status to findStatusCodeMeta. There, ExpandedStatusCode buckets by the hundreds digit
 * of the code, and ErrorWithStatusCodeOther covers codes that no bucket claims. Null is the
 * generator that labels a null status.
 */
package ru.pelraro.network;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.pelraro.mailbox.cmd.CommandStatus;

public abstract class CommandStatusMessageGenerator {

    /**
     * Returns the label for a matching status, or null when this generator does not apply; the
     * argument may be null.
     */
    public abstract String generate(@Nullable CommandStatus<?> commandStatus);

    public static class Error extends ClassEquals {
        public Error() {
            super(new ClassAndMeta(CommandStatus.ERROR.class));
        }
    }

    public static class ErrorBadRequest extends ClassEquals {
        public ErrorBadRequest() {
            super(new ClassAndMeta(NetworkCommandStatus.BAD_REQUEST.class));
        }
    }

    public static class ErrorRetryLimitExceeded extends ClassEquals {
        public ErrorRetryLimitExceeded() {
            super(new ClassAndMeta(NetworkCommandStatus.ERROR_RETRY_LIMIT_EXCEEDED.class));
        }
    }

    public static class ErrorInvalidLogin extends ClassEquals {
        public ErrorInvalidLogin() {
            super(new ClassAndMeta(NetworkCommandStatus.ERROR_RETRY_LIMIT_EXCEEDED.class));
        }
    }

    /**
     * Catch-all for status codes: it asks the 40x, 50x and 30x generators first and produces a
     * label only when none of them did.
     */
    public static class ErrorWithStatusCodeOther extends StatusCodeEquals {

        private final BadRequest badRequest = new BadRequest();
        private final InternalServerError internalServerError = new InternalServerError();
        private final Redirect redirect = new Redirect();

        @Override
        protected ClassAndMeta findStatusCodeMeta(final CommandStatus.ERROR_WITH_STATUS_CODE status) {
            // For example, code 200 makes all three return null, so the label is
            // ERROR_WITH_STATUS_CODE_OTHER; code 503 is claimed by InternalServerError, so this
            // returns null.
            if (badRequest.generate(status) == null
                    && internalServerError.generate(status) == null
                    && redirect.generate(status) == null) {
                return new ClassAndMeta(CommandStatus.ERROR_WITH_STATUS_CODE.class, "ERROR_WITH_STATUS_CODE_OTHER");
            }
            return null;
        }
    }

    /**
     * Covers codes whose integer division by 100 is 3, that is 300 through 399.
     */
    public static class Redirect extends ExpandedStatusCode {

        @Override
        protected int getStatusCodeClass() {
            return 3;
        }

        @Override
        protected String getMetaName() {
            return "ERROR_WITH_STATUS_CODE_30x";
        }
    }

    /**
     * The second pair overrides the default label, so both NOT_EXECUTED and CANCELLED statuses are
     * reported as NOT_EXECUTED.
     */
    public static class NotExecuted extends ClassEquals {
        public NotExecuted() {
            super(new ClassAndMeta(CommandStatus.NOT_EXECUTED.class),
                    new ClassAndMeta(CommandStatus.CANCELLED.class, CommandStatus.NOT_EXECUTED.class.getSimpleName()));
        }
    }

    /**
     * Both NO_AUTH and NO_AUTH_MULTIPLE statuses are reported with the label NO_AUTH.
     */
    public static class NoAuth extends ClassEquals {
        public NoAuth() {
            super(new ClassAndMeta(NetworkCommandStatus.NO_AUTH.class),
                    new ClassAndMeta(NetworkCommandStatus.NO_AUTH_MULTIPLE.class, NetworkCommandStatus.NO_AUTH.class.getSimpleName()));
        }
    }

    public static class NotModified extends ClassEquals {
        public NotModified() {
            super(new ClassAndMeta(CommandStatus.NOT_MODIFIED.class));
        }
    }

    public static class AuthCancelled extends ClassEquals {
        public AuthCancelled() {
            super(new ClassAndMeta(NetworkCommandStatus.AUTH_CANCELLED.class));
        }
    }

    public static class SimpleError extends ClassEquals {
        public SimpleError() {
            super(new ClassAndMeta(CommandStatus.SIMPLE_ERROR.class));
        }
    }

    public static class Ok extends ClassEquals {
        public Ok() {
            super(new ClassAndMeta(CommandStatus.OK.class));
        }
    }

    /**
     * A null status gives NULL and any non-null status gives null, the reverse of the ClassEquals
     * generators, which never match null.
     */
    public static class Null extends CommandStatusMessageGenerator {

        @Override
        public String generate(@Nullable CommandStatus<?> commandStatus) {
            return commandStatus == null ? "NULL" : null;
        }
    }

    public static class InternalServerError extends ExpandedStatusCode {

        @Override
        protected int getStatusCodeClass() {
            return 5;
        }

        @Override
        protected String getMetaName() {
            return "ERROR_WITH_STATUS_CODE_50x";
        }
    }

    public static class BadRequest extends ExpandedStatusCode {

        @Override
        protected int getStatusCodeClass() {
            return 4;
        }

        @Override
        protected String getMetaName() {
            return "ERROR_WITH_STATUS_CODE_40x";
        }
    }

    /**
     * A match needs the status's class to equal a configured type exactly; a subclass of a
     * configured type does not match.
     */
    public abstract static class ClassEquals extends CommandStatusMessageGenerator {

        private final ClassAndMeta[] metas;

        protected ClassEquals(final ClassAndMeta... meta) {
            metas = meta;
        }

        @Nullable
        @Override
        public String generate(@Nullable final CommandStatus<?> commandStatus) {
            // A null status skips the lookup and yields null.
            if (commandStatus != null) {
                final ClassAndMeta classAndMeta = findMeta(commandStatus);
                if (classAndMeta != null) {
                    return classAndMeta.getMetaName();
                }
            }
            return null;
        }

        @Nullable
        protected ClassAndMeta findMeta(@NonNull final CommandStatus<?> commandStatus) {
            // Pairs are checked in constructor order, and the first equal class wins.
            for (ClassAndMeta meta : metas) {
                if (meta.metaType.equals(commandStatus.getClass())) {
                    return meta;
                }
            }
            return null;
        }

        /**
         * Pairs a status class with the label to emit for it; the label may be null, which makes
         * generate return null.
         */
        public static final class ClassAndMeta {

            private final Class<?> metaType;
            private final String metaName;

            public ClassAndMeta(final Class<?> statusType,
                                final String name) {
                metaType = statusType;
                metaName = name;
            }

            /**
             * The label defaults to the class's simple name, so CommandStatus.OK.class gives OK.
             */
            public ClassAndMeta(final Class<?> statusType) {
                this(statusType, statusType.getSimpleName());
            }

            public String getMetaName() {
                return metaName;
            }
        }
    }

    /**
     * Buckets ERROR_WITH_STATUS_CODE statuses by the hundreds digit; subclasses supply the digit
     * and the label.
     */
    public abstract static class ExpandedStatusCode extends StatusCodeEquals {

        @Override
        protected ClassAndMeta findStatusCodeMeta(final CommandStatus.ERROR_WITH_STATUS_CODE status) {
            final int statusCode = status.getData();
            // Integer division keeps the hundreds digit: 404 / 100 = 4 matches BadRequest, and 302
            // / 100 = 3 matches Redirect.
            if ((statusCode / 100) == getStatusCodeClass()) {
                return new ClassAndMeta(CommandStatus.ERROR_WITH_STATUS_CODE.class, getMetaName());
            }
            return null;
        }

        protected abstract int getStatusCodeClass();

        protected abstract String getMetaName();
    }

    public abstract static class StatusCodeEquals extends ClassEquals {

        public StatusCodeEquals() {
            super(new ClassAndMeta(CommandStatus.ERROR_WITH_STATUS_CODE.class));
        }

        @Nullable
        @Override
        protected ClassAndMeta findMeta(@NonNull final CommandStatus<?> commandStatus) {
            // Any other class gets a pair with a null label instead of null, so generate still
            // returns null; the cast below is reached only when the class is
            // ERROR_WITH_STATUS_CODE.
            if (super.findMeta(commandStatus) == null) {
                return new ClassAndMeta(CommandStatus.ERROR_WITH_STATUS_CODE.class, null);
            }
            return findStatusCodeMeta((CommandStatus.ERROR_WITH_STATUS_CODE) commandStatus);
        }

        /**
         * Returns the pair to report for this status code, or null when the code does not belong
         * to this generator.
         */
        protected abstract ClassAndMeta findStatusCodeMeta(CommandStatus.ERROR_WITH_STATUS_CODE status);
    }
}
