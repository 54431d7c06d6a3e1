package ru.pelraro.systemaddressbook.sync;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * A contact as the server keeps it, to be written into the system address book under the app's
 * account: the server's id of it (the raw contact's source id), its names, email, nickname and
 * phones.
 */
public class RawContact {

    private final long sourceId;

    private final String fullName;

    private final String firstName;

    private final String lastName;

    private final String email;

    private final String nickname;

    private final List<RawContactPhone> phones;

    public RawContact(long sourceId, String fullName, String firstName, String lastName, String email,
                      String nickname, @NonNull List<RawContactPhone> phones) {
        this.sourceId = sourceId;
        this.fullName = fullName;
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
        this.nickname = nickname;
        this.phones = new ArrayList<>(phones);
    }

    public long getSourceId() {
        return sourceId;
    }

    public String getFullName() {
        return fullName;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmail() {
        return email;
    }

    public String getNickname() {
        return nickname;
    }

    @NonNull
    public List<RawContactPhone> getPhones() {
        return phones;
    }

    /**
     * A phone number with its kind, one of ContactsContract.CommonDataKinds.Phone's TYPE_ values.
     */
    public static class RawContactPhone {

        private final String number;

        private final int type;

        public RawContactPhone(String number, int type) {
            this.number = number;
            this.type = type;
        }

        public String getNumber() {
            return number;
        }

        public int getType() {
            return type;
        }
    }
}
