package ru.pelraro.data.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

import ru.pelraro.data.cache.Copyable;
import ru.pelraro.logic.content.MailAttacheMoney;
import ru.pelraro.logic.converter.MoneyToViewModelConverter;

/**
 * A money transfer attached to a letter: the server's transaction (its id, amount, currency, card
 * brand, state and expiry in seconds) and what the app has done with it (its own state). A
 * transfer belongs either to a received letter's content or to the send parameters of a letter
 * being written. It travels between screens as a Parcelable (the transfer screen's result), without
 * its database links.
 */
@DatabaseTable(tableName = AttachMoney.TABLE_NAME)
public class AttachMoney implements Serializable, Parcelable, Copyable<AttachMoney> {

    public static final String TABLE_NAME = "mails_money_attachments";
    public static final String COL_NAME_TRANSACTION_ID = "tr_id";
    public static final String COL_NAME_TRANSACTION_STATE = "tr_state";
    public static final String COL_NAME_INTERNAL_STATE = "int_state";
    public static final String COL_NAME_PERSIST_PARAMS = "send_mail_persist_params";
    public static final String COL_NAME_MESSAGE_CONTENT = "messageContent";

    private static final long serialVersionUID = 1L;

    /**
     * What the app has done with the transfer: attached it to a new letter, sent it, asked for its
     * cancellation, or had it cancelled. Stored by the constant's name.
     */
    public enum State {
        NEW,
        SENT,
        TO_CANCEL,
        CANCELED
    }

    @DatabaseField(columnName = "id", generatedId = true)
    private long mGeneratedId;

    @DatabaseField(columnName = COL_NAME_TRANSACTION_ID)
    private String mTransactionId;

    @DatabaseField(columnName = "amount")
    private String mAmount;

    @DatabaseField(columnName = "currency")
    private String mCurrency;

    @DatabaseField(columnName = "card_type")
    private String mCardType;

    @DatabaseField(columnName = "expires")
    private long mExpires;

    @DatabaseField(columnName = COL_NAME_TRANSACTION_STATE)
    private String mTransactionState;

    @DatabaseField(columnName = COL_NAME_INTERNAL_STATE, dataType = DataType.ENUM_STRING)
    private State mState;

    @DatabaseField(columnName = "account")
    private String mAccount;

    @DatabaseField(columnName = COL_NAME_MESSAGE_CONTENT, foreign = true)
    private MailMessageContent mMessageContent;

    @DatabaseField(columnName = COL_NAME_PERSIST_PARAMS, foreign = true)
    private SendMessagePersistParamsImpl mPersistParams;

    public AttachMoney() {
    }

    public AttachMoney(String transactionId, String amount, String currency, String cardType, long expires,
                       String transactionState, State state) {
        mTransactionId = transactionId;
        mAmount = amount;
        mCurrency = currency;
        mCardType = cardType;
        mExpires = expires;
        mTransactionState = transactionState;
        mState = state;
    }

    /**
     * The copy keeps the id and every value but not the send parameters, which the copying owner
     * sets to itself.
     */
    @Override
    public AttachMoney copy() {
        AttachMoney copy = new AttachMoney(mTransactionId, mAmount, mCurrency, mCardType, mExpires, mTransactionState, mState);
        copy.mGeneratedId = mGeneratedId;
        copy.mAccount = mAccount;
        copy.mMessageContent = mMessageContent;
        return copy;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mTransactionId);
        dest.writeString(mAmount);
        dest.writeString(mCurrency);
        dest.writeString(mCardType);
        dest.writeLong(mExpires);
        dest.writeString(mTransactionState);
        dest.writeString(mState == null ? null : mState.name());
        dest.writeString(mAccount);
    }

    public static final Creator<AttachMoney> CREATOR = new Creator<AttachMoney>() {
        @Override
        public AttachMoney createFromParcel(Parcel in) {
            String transactionId = in.readString();
            String amount = in.readString();
            String currency = in.readString();
            String cardType = in.readString();
            long expires = in.readLong();
            String transactionState = in.readString();
            String state = in.readString();
            AttachMoney money = new AttachMoney(transactionId, amount, currency, cardType, expires, transactionState,
                    state == null ? null : State.valueOf(state));
            money.mAccount = in.readString();
            return money;
        }

        @Override
        public AttachMoney[] newArray(int size) {
            return new AttachMoney[size];
        }
    };

    public MailAttacheMoney acceptConverter(MoneyToViewModelConverter converter) {
        return converter.convert(this);
    }

    public long getGeneratedId() {
        return mGeneratedId;
    }

    public void setGeneratedId(long generatedId) {
        mGeneratedId = generatedId;
    }

    public String getTransactionId() {
        return mTransactionId;
    }

    public String getAmount() {
        return mAmount;
    }

    public String getCurrency() {
        return mCurrency;
    }

    public String getCardType() {
        return mCardType;
    }

    /**
     * The expiry in seconds since the epoch, as the server sends it.
     */
    public long getExpires() {
        return mExpires;
    }

    public String getTransactionState() {
        return mTransactionState;
    }

    public State getState() {
        return mState;
    }

    public String getAccount() {
        return mAccount;
    }

    public void setAccount(String account) {
        mAccount = account;
    }

    public void setMessageContent(MailMessageContent messageContent) {
        mMessageContent = messageContent;
    }

    public void setPersistParams(SendMessagePersistParamsImpl persistParams) {
        mPersistParams = persistParams;
    }
}
