package ru.pelraro.auth;

/**
 * Something that holds the app's account manager wrapper, like the app itself.
 */
public interface AccountManagerWrapped {

    AccountManagerWrapper getAccountManagerWrapper();
}
