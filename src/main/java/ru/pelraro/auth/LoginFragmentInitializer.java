package ru.pelraro.auth;

/**
 * A sign-in screen whose welcome step can hand over to the login form.
 */
public interface LoginFragmentInitializer {

    void openLoginFragment();
}
