package ru.pelraro.logic.content;

/**
 * Builds an access event for a screen (the error delegate provider) from the operation's
 * parameters; an accessor component runs it only when no such event exists yet.
 */
public interface EventCreator<T, P, E> {

    E create(T delegateProvider, P params);
}
