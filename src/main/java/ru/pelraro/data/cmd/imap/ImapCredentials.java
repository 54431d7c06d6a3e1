package ru.pelraro.data.cmd.imap;

/**
 * What an IMAP mailbox signs in with: the login and password, and the servers that receive
 * (IMAP) and send (SMTP) its mail.
 */
public class ImapCredentials {

    private final String login;
    private final String password;
    private final Endpoint imapEndpoint;
    private final Endpoint smtpEndpoint;

    public ImapCredentials(String login, String password, Endpoint imapEndpoint, Endpoint smtpEndpoint) {
        this.login = login;
        this.password = password;
        this.imapEndpoint = imapEndpoint;
        this.smtpEndpoint = smtpEndpoint;
    }

    public String getLogin() {
        return login;
    }

    public String getPassword() {
        return password;
    }

    public Endpoint getImapEndpoint() {
        return imapEndpoint;
    }

    public Endpoint getSmtpEndpoint() {
        return smtpEndpoint;
    }
}
