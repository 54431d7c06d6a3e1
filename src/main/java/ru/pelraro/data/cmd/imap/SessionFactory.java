/*
 * Builds JavaMail sessions for the IMAP and SMTP endpoints of a set of credentials. Each constant
 * picks its endpoint and a transport name. createProperties keys every property as
 * "mail.<transport>.*", so the name chosen decides which protocol reads the settings.
 */
package ru.pelraro.data.cmd.imap;

import androidx.annotation.NonNull;

import java.util.Properties;

import javax.mail.Session;

enum SessionFactory {

    IMAP {
        @Override
        protected Endpoint getEndpoint(ImapCredentials credentials) {
            return credentials.getImapEndpoint();
        }

        @Override
        public String getTransportName(ImapCredentials credentials) {
            // Only an SSL endpoint uses "imaps"; no auth and TLS (STARTTLS) both use plain "imap". The
            // transport name prefixes every property key.
            return credentials.getImapEndpoint().getAuth() == Endpoint.Auth.SSL  ? "imaps" : "imap";
        }
    }, SMTP {
        @NonNull
        @Override
        protected Properties createProperties(ImapCredentials credentials, Endpoint authType) {
            // Adds SMTP-only keys on top of the shared ones: the host, auth turned on, and
            // quitwait false.
            Properties properties = super.createProperties(credentials, authType);
            String name = getTransportName(credentials);
            properties.setProperty("mail." + name + ".host", getEndpoint(credentials).getHost());
            properties.setProperty("mail." + name + ".auth", "true");
            properties.setProperty("mail." + name + ".quitwait", "false");
            return properties;
        }

        @Override
        protected Endpoint getEndpoint(ImapCredentials credentials) {
            return credentials.getSmtpEndpoint();
        }

        @Override
        public String getTransportName(ImapCredentials credentials) {
            return "smtp";
        }
    };

    static {
        // Runs once, when the enum class is initialised, and sets a JVM-wide system property, not
        // a per-session one.
        System.setProperty("mail.mime.decodefilename", "true");
    }

    public Session create(ImapCredentials credentials) {
        // Builds a new Session from fresh properties on each call; the endpoint passed in decides
        // the SSL or STARTTLS keys.
        return Session.getInstance(createProperties(credentials, getEndpoint(credentials)));
    }

    @NonNull
    protected Properties createProperties(ImapCredentials credentials, Endpoint authType) {
        Properties properties = new Properties();
        String name = getTransportName(credentials);
        // For example, an IMAP endpoint with SSL auth and port 993 gives "mail.imaps.port"="993"
        // and, below, "mail.imaps.ssl.enable"="true".
        properties.setProperty("mail." + name + ".port", String.valueOf(getEndpoint(credentials).getPort()));

        // NONE sets ssl.enable to false explicitly instead of leaving the key unset.
        switch (authType.getAuth()) {
            case SSL:
            properties.put("mail." + name + ".ssl.enable", "true");
            break;
            case TLS:
            properties.put("mail." + name + ".starttls.enable", "true");
            break;
            case NONE:
            properties.put("mail." + name + ".ssl.enable", "false");
            break;
        }
        // Both constants get appendbuffersize and peek under their own prefix. With peek true,
        // IMAP body fetches do not set the SEEN flag.
        properties.put("mail." + name + ".appendbuffersize", "4096");
        properties.put("mail." + name + ".peek", "true");

        // The mechanism is passed by its enum constant name, so that name must match what JavaMail
        // expects in auth.mechanisms.
        properties.put("mail." + name + ".auth.mechanisms", authType.getMechanism().name());
        return properties;
    }

    protected abstract Endpoint getEndpoint(ImapCredentials credentials);

    public abstract String getTransportName(ImapCredentials credentials);
}
