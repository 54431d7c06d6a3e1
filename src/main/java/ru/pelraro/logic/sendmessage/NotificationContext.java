package ru.pelraro.logic.sendmessage;

/**
 * What a send notification says beyond its type: whether the letter was refused as bad or for lack
 * of authorization (with the server's message), and whether it came from a draft.
 */
public class NotificationContext {

    private final boolean badMessage;
    private final boolean noAuth;
    private final String errorMessage;
    private final boolean fromDraft;

    private NotificationContext(Builder builder) {
        this.badMessage = builder.badMessage;
        this.noAuth = builder.noAuth;
        this.errorMessage = builder.errorMessage;
        this.fromDraft = builder.fromDraft;
    }

    public static NotificationContext createDefault() {
        return builder().build();
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public static class Builder {

        private boolean badMessage;
        private boolean noAuth;
        private String errorMessage;
        private boolean fromDraft;

        public Builder badMessage() {
            this.badMessage = true;
            return this;
        }

        public Builder noAuth(boolean noAuth) {
            this.noAuth = noAuth;
            return this;
        }

        public Builder errorMessage(String errorMessage) {
            this.errorMessage = errorMessage;
            return this;
        }

        public Builder fromDraft(boolean fromDraft) {
            this.fromDraft = fromDraft;
            return this;
        }

        public NotificationContext build() {
            return new NotificationContext(this);
        }
    }
}
