package ru.pelraro.logic.content;

/**
 * Something holding access events (an event itself, or a screen with its pending events) that
 * shows each event with the state its last access check left, so that a visitor can run again
 * the events that wait for a failure to be resolved.
 */
public interface AccessStateVisitorAcceptor {

    void acceptVisitor(Visitor visitor);

    interface Visitor {
        void onAccessEventVisited(AccessEvent<?> event, ErrorState errorState);
    }

    /**
     * The outcome of an event's last access check.
     */
    enum ErrorState {
        OK,
        UNRECOVERABLE_ACCESS_ERROR,
        ACTIVITY_NOT_RESUMED,
        AUTH_ACCESS_DENIED,
        DM_ACCESS_DENIED,
        FOLDER_ACCESS_DENIED,
        PERMISSION_ACCESS_DENIED
    }
}
