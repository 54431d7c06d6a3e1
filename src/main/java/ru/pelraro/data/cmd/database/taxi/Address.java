package ru.pelraro.data.cmd.database.taxi;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * The address found for the taxi meta of one letter of an account, kept beside the letter
 * (the database shrink copies and drops these rows by account and msg_id with the letters).
 */
@DatabaseTable(tableName = Address.TABLE_NAME)
public class Address implements Serializable {

    public static final String TABLE_NAME = "taxi_address";
    public static final String COL_NAME_ACCOUNT = "account";
    public static final String COL_NAME_MSG_ID = "msg_id";
    public static final String COL_NAME_ADDRESS = "address";

    @DatabaseField(columnName = "_id", generatedId = true)
    private int mId;

    @DatabaseField(columnName = COL_NAME_ACCOUNT, canBeNull = false)
    private String mAccount;

    @DatabaseField(columnName = COL_NAME_MSG_ID, canBeNull = false)
    private String mMsgId;

    @DatabaseField(columnName = COL_NAME_ADDRESS)
    private String mAddress;

    public Address() {
    }

    public Address(String account, String msgId, String address) {
        mAccount = account;
        mMsgId = msgId;
        mAddress = address;
    }
}
