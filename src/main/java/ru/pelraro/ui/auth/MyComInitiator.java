package ru.pelraro.ui.auth;

/**
 * The host of the two-step sign-in that can start the sign-in of a my.com account.
 */
public interface MyComInitiator {
    void initiateMyCom();
}
