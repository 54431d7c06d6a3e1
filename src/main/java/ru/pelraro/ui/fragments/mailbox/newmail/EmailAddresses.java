/*
 * Holds one recipient list per address field, fixed at construction. Each getter returns the very
 * list object passed in, so any change made to it, whether through a getter or by the caller,
 * shows in the holder.
 */
package ru.pelraro.ui.fragments.mailbox.newmail;

import java.util.List;

import ru.pelraro.utils.rfc822.Rfc822Token;

/**
 * The recipients of a letter being written, field by field.
 */
public class EmailAddresses {
    private final List<Rfc822Token> to;
    private final List<Rfc822Token> cc;
    private final List<Rfc822Token> bcc;

    public EmailAddresses(List<Rfc822Token> to, List<Rfc822Token> cc, List<Rfc822Token> bcc) {
        this.to = to;
        this.cc = cc;
        this.bcc = bcc;
    }

    public List<Rfc822Token> getTo() {
        return to;
    }

    public List<Rfc822Token> getCc() {
        return cc;
    }

    public List<Rfc822Token> getBcc() {
        return bcc;
    }
}
