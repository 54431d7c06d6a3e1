package ru.pelraro.auth;

/**
 * An account that an auth strategy signs in: the login (it may still be empty, as for a phone
 * login that has not found its mailbox yet) and the account type it is added under.
 */
public class MailAccount {

    public final String name;
    public final String type;

    public MailAccount(String login, String accountType) {
        name = login;
        type = accountType;
    }

    public String getLogin() {
        return name;
    }

    public String getAccountType() {
        return type;
    }

    @Override
    public String toString() {
        return "MailAccount{name=" + name + ", type=" + type + "}";
    }
}
