package ru.pelraro.ui.fragments.view;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * One address of a letter as its bubble shows it: the name and email, whether the contact card
 * is complete (full) and whether letters from the address are muted.
 */
public class AddressViewModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String name;
    private final String email;
    private final boolean full;
    private final boolean muted;

    public AddressViewModel(String name, String email, boolean full, boolean muted) {
        this.name = name;
        this.email = email;
        this.full = full;
        this.muted = muted;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public boolean isFull() {
        return full;
    }

    public boolean isMuted() {
        return muted;
    }

    /**
     * The name, or the email when there is no name.
     */
    public String getDisplayName() {
        return TextUtils.isEmpty(name) ? email : name;
    }

    /**
     * The address as a letter's recipient field takes it: "name <email>", or the bare email when
     * there is no name.
     */
    public String getFullAddress() {
        return TextUtils.isEmpty(name) ? email : name + " <" + email + ">";
    }
}
