package ru.pelraro.logic.content;

import android.text.TextUtils;
import android.text.util.Rfc822Token;
import android.text.util.Rfc822Tokenizer;

import java.io.Serializable;

/**
 * The first address of an address line ("Name <box@host>", "box@host", or a list of such), split
 * into its display name and e-mail address; both are empty strings when the line holds none.
 */
public class ParsedAddress implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String mName;
    private final String mEmail;

    public ParsedAddress(String addressLine) {
        String name = "";
        String email = "";
        if (!TextUtils.isEmpty(addressLine)) {
            Rfc822Token[] tokens = Rfc822Tokenizer.tokenize(addressLine);
            if (tokens.length > 0) {
                name = tokens[0].getName() == null ? "" : tokens[0].getName();
                email = tokens[0].getAddress() == null ? "" : tokens[0].getAddress();
            }
        }
        mName = name;
        mEmail = email;
    }

    public String getName() {
        return mName;
    }

    public String getEmail() {
        return mEmail;
    }
}
