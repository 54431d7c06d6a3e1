package ru.pelraro.systemaddressbook;

import android.provider.ContactsContract;

/**
 * Columns read from the contacts provider's data rows.
 */
final class QueryConstants {

    /** The raw contact of a data row. */
    static final String[] RAW_CONTACT_ID_PROJECTION = {ContactsContract.Data.RAW_CONTACT_ID};

    /**
     * 0 raw contact id, 1 mime type, then the kind's values: 2 the email, phone number or nickname
     * (or the display name), 3 the phone type or given name, 4 the family name.
     */
    static final String[] CONTACT_DATA_PROJECTION = {
            ContactsContract.Data.RAW_CONTACT_ID,
            ContactsContract.Data.MIMETYPE,
            ContactsContract.Data.DATA1,
            ContactsContract.Data.DATA2,
            ContactsContract.Data.DATA3
    };

    private QueryConstants() {
    }
}
