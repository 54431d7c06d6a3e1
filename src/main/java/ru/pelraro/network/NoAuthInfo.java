package ru.pelraro.network;

/**
 * Why a request was refused authorization: the account, the creator of the command that
 * authorizes it again, and the password that was sent, if any.
 */
public class NoAuthInfo {

    private final String login;
    private final AuthCommandCreator authCommandCreator;
    private final String password;

    public NoAuthInfo(String login, AuthCommandCreator authCommandCreator, String password) {
        this.login = login;
        this.authCommandCreator = authCommandCreator;
        this.password = password;
    }

    public String getLogin() {
        return login;
    }

    public AuthCommandCreator getAuthCommandCreator() {
        return authCommandCreator;
    }

    public String getPassword() {
        return password;
    }
}
