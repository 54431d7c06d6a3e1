package ru.pelraro.logic.content;

import android.content.Context;
import android.text.TextUtils;
import android.text.util.Rfc822Token;
import android.text.util.Rfc822Tokenizer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The addresses of an address line ("Name <box@host>", "box@host", or a list of such). The first
 * one is split into its display name and e-mail address (empty strings when the line holds none);
 * all of them give the list of e-mails and the short form shown in the mail list.
 */
public class ParsedAddress implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String mName;
    private final String mEmail;
    private final ArrayList<String> mNames = new ArrayList<>();
    private final ArrayList<String> mEmails = new ArrayList<>();

    public ParsedAddress(String addressLine) {
        if (!TextUtils.isEmpty(addressLine)) {
            for (Rfc822Token token : Rfc822Tokenizer.tokenize(addressLine)) {
                mNames.add(token.getName() == null ? "" : token.getName());
                mEmails.add(token.getAddress() == null ? "" : token.getAddress());
            }
        }
        mName = mNames.isEmpty() ? "" : mNames.get(0);
        mEmail = mEmails.isEmpty() ? "" : mEmails.get(0);
    }

    public String getName() {
        return mName;
    }

    public String getEmail() {
        return mEmail;
    }

    public List<String> getEmails() {
        return new ArrayList<>(mEmails);
    }

    /**
     * Every address by its display name, or by its e-mail when it has none, joined by ", ".
     */
    public String getAddrsConcise(Context context) {
        List<String> parts = new ArrayList<>();
        for (int i = 0; i < mEmails.size(); i++) {
            parts.add(TextUtils.isEmpty(mNames.get(i)) ? mEmails.get(i) : mNames.get(i));
        }
        return TextUtils.join(", ", parts);
    }
}
