package ru.pelraro.utils.rfc822;

import androidx.annotation.Nullable;

import java.util.Objects;

/**
 * One mailbox of an address list: the display name, the address and a comment, each possibly
 * missing.
 */
public class Rfc822Token {
    @Nullable
    private final String name;
    @Nullable
    private final String address;
    @Nullable
    private final String comment;

    public Rfc822Token(@Nullable String name, @Nullable String address, @Nullable String comment) {
        this.name = name;
        this.address = address;
        this.comment = comment;
    }

    @Nullable
    public String getName() {
        return name;
    }

    @Nullable
    public String getAddress() {
        return address;
    }

    @Nullable
    public String getComment() {
        return comment;
    }

    /** The mailbox as it is written in a header, for example {@code "Name" <address>}. */
    @Override
    public String toString() {
        return new android.text.util.Rfc822Token(name, address, comment).toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Rfc822Token)) {
            return false;
        }
        Rfc822Token that = (Rfc822Token) o;
        return Objects.equals(name, that.name) && Objects.equals(address, that.address) && Objects.equals(comment, that.comment);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, address, comment);
    }
}
