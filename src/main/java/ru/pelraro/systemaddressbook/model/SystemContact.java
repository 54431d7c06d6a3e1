/*
 * Mutable holder for one address-book entry. The loaders fill in the contact ID, the display name
 * and a phone or email address; names, nickname, lookup data and phones are set through the other
 * setters. Equality and hashing use only the source ID and the phone list, so entries that differ
 * only in address, names or contact ID are equal. getName builds a presentable name from whichever
 * name fields are set.
 */
package ru.pelraro.systemaddressbook.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class SystemContact {

    /**
     * Compared by equals and hashCode; two null source IDs count as matching.
     */
    private String sourceId;

    /**
     * Holds a phone number or an email address, depending on which loader built the entry.
     */
    private String address;
    private String displayName;
    private String email;
    private String firstName;
    private String lastName;
    private String nickname;
    private String photoUri;
    private String lookupUri;
    private String lookupKey;

    /**
     * Starts empty and is returned live by getPhones, so changes made through that list affect
     * equals and hashCode.
     */
    private List<Phone> phones = new ArrayList<>();

    /**
     * Null until setContactId is called, because the field is boxed although the setter takes a
     * primitive.
     */
    private Long contactId;

    public String getAddress() {
        return address;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEmail() {
        return email;
    }

    /**
     * The given and family names joined, else the nickname, else the display name; empty when the
     * contact has none of them.
     */
    @NonNull
    public String getName() {
        StringBuilder name = new StringBuilder();
        if (!TextUtils.isEmpty(firstName)) {
            name.append(firstName);
        }
        if (!TextUtils.isEmpty(lastName)) {
            // The space is added only when a first name came before, so "Ann" and "Lee" give "Ann
            // Lee", and a lone last name gives "Lee".
            name.append(name.length() > 0 ? " " : "").append(lastName);
        }
        // Nickname and display name act only as fallbacks when neither first nor last name is set.
        if (name.length() == 0 && !TextUtils.isEmpty(nickname)) {
            name.append(nickname);
        }
        if (name.length() == 0 && !TextUtils.isEmpty(displayName)) {
            name.append(displayName);
        }
        return name.toString();
    }

    public String getSourceId() {
        return sourceId;
    }

    public Long getContactId() {
        return contactId;
    }

    public String getLookupKey() {
        return lookupKey;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // instanceof lets a subclass instance equal a SystemContact, unlike Phone, which requires
        // the exact class.
        if (!(obj instanceof SystemContact)) {
            return false;
        }
        SystemContact other = (SystemContact) obj;
        if (sourceId == null) {
            if (other.sourceId != null) {
                return false;
            }
        } else if (!sourceId.equals(other.sourceId)) {
            return false;
        }

        // The phone lists must match element by element and in order, using Phone.equals.
        return phones.equals(other.getPhones());
    }

    public String getLookupUri() {
        return lookupUri;
    }

    public String getPhotoUri() {
        return photoUri;
    }

    @NonNull
    public List<Phone> getPhones() {
        return phones;
    }

    @Override
    public int hashCode() {
        int prime = 31;
        int result = 1;
        // Mirrors equals: the same source ID and the same phone list give the same hash.
        result = prime * result + ((sourceId == null) ? 0 : sourceId.hashCode());
        result = prime * result + phones.hashCode();
        return result;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setContactId(long contactId) {
        this.contactId = contactId;
    }

    public void setLookupKey(String lookupKey) {
        this.lookupKey = lookupKey;
    }

    public void setLookupUri(String lookupUri) {
        this.lookupUri = lookupUri;
    }

    public void setPhotoUri(String photoUri) {
        this.photoUri = photoUri;
    }

}
