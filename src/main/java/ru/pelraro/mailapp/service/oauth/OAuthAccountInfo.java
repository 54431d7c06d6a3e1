/*
 * Holds one OAuth account's profile and moves it between processes as JSON strings inside a
 * Bundle. The service side builds result Bundles with the static status helpers, onSuccess
 * serializing each account to one JSON string; the client side turns each string back into an
 * object with from. An account with a non-empty inbox action also gets an Intent carrying that
 * action and the email as an extra; only the action is serialized, and the Intent is rebuilt when
 * the account is read back.
 */
package ru.pelraro.mailapp.service.oauth;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OAuthAccountInfo {

    /**
     * Name of the extra under which the inbox Intent carries the account's email.
     */
    private static final String INBOX_INTENT_LOGIN_EXTRA = "account_login";
    /**
     * JSON keys shared by serializeAccounts and from; renaming one on only one side makes the
     * reader drop an optional field, or reject the whole account for email, avatar_url or
     * entrance_count.
     */
    private static final String KEY_AVATAR = "avatar_url";
    private static final String KEY_DATE_OF_BIRTH = "date_of_birth";
    private static final String KEY_EMAIL = "email";
    private static final String KEY_ENTRANCE_CNT = "entrance_count";
    private static final String KEY_INBOX_INTENT_ACTION = "inbox_intent_action";
    private static final String KEY_NAME = "name";
    private static final String KEY_PHONE = "phone";
    private static final String KEY_SURNAME = "surname";
    private static final String KEY_UNREAD_MESSAGES_CNT = "unread_messages_count";

    private final String mEmail;
    private final String mName;
    private final String mSurname;
    private final String mAvatarUrl;
    /**
     * from requires the entrance_count key, so every parsed account carries a real value here.
     */
    private final int mMonthlyEntranceCount;
    /**
     * Set to -1 when the serialized form has no unread count; serializeAccounts always writes the
     * count, so its own output never falls back to that default.
     */
    private final int mUnreadMessagesCount;

    private final Date mDateOfBirth;
    private final Intent mInboxFolderIntent;
    private final String mPhone;

    OAuthAccountInfo(String email,
                     @Nullable String name,
                     @Nullable String surname,
                     String avatarUrl,
                     int monthlyEntranceCount,
                     int unreadMessages,
                     @Nullable Date dateOfBirth,
                     @Nullable String phone,
                     @Nullable String inboxFolderAction
                     ) {
        mEmail = email;
        mName = name;
        mSurname = surname;
        mAvatarUrl = avatarUrl;
        mMonthlyEntranceCount = monthlyEntranceCount;
        mUnreadMessagesCount = unreadMessages;
        mDateOfBirth = dateOfBirth;
        mPhone = phone;
        // TextUtils.isEmpty treats null and "" alike, so either one leaves the account without an
        // inbox Intent.
        if (!TextUtils.isEmpty(inboxFolderAction)) {
            mInboxFolderIntent = new Intent(inboxFolderAction);
            mInboxFolderIntent.putExtra(INBOX_INTENT_LOGIN_EXTRA, email);
        } else {
            mInboxFolderIntent = null;
        }
    }

    @Nullable
    static OAuthAccountInfo from(String serializedAccount) {
        try {
            JSONObject deserialised = new JSONObject(serializedAccount);
            // -1 marks an absent date: a missing key defaults to -1 and becomes null, while, for
            // example, 86400000 becomes a Date one day after the epoch.
            long dateLong = deserialised.optLong(KEY_DATE_OF_BIRTH, -1);
            Date dateOfBirth = dateLong == -1 ? null : new Date(dateLong);
            // getString and getInt throw when email, avatar_url or entrance_count is missing, so
            // such an entry yields null rather than a partial object; the other fields fall back
            // to null, or to -1 for the unread count.
            return new OAuthAccountInfo(deserialised.getString(KEY_EMAIL),
                    deserialised.optString(KEY_NAME, null),
                    deserialised.optString(KEY_SURNAME, null),
                    deserialised.getString(KEY_AVATAR),
                    deserialised.getInt(KEY_ENTRANCE_CNT),
                    deserialised.optInt(KEY_UNREAD_MESSAGES_CNT, -1),
                    dateOfBirth,
                    deserialised.optString(KEY_PHONE, null),
                    deserialised.optString(KEY_INBOX_INTENT_ACTION, null));
        } catch (JSONException e) {
            // Parse failures are logged at debug level and turned into null, which
            // OAuthAccountsConnection.mapResult skips.
            Log.d(OAuthAccountInfo.class.getSimpleName(), "Error while deserializing account ", e);
            return null;
        }
    }

    /**
     * The three failure helpers each return a bundle holding only the KEY_RES_CODE int, with no
     * account list, for the client to read through extractOperationStatus.
     */
    static Bundle onAccessDenied() {
        Bundle result = new Bundle();
        result.putInt(OAuthAccountsConnection.KEY_RES_CODE,
                OperationStatus.ACCESS_DENIED.getCode());
        return result;
    }

    static Bundle onNoAccounts() {
        Bundle result = new Bundle();
        result.putInt(OAuthAccountsConnection.KEY_RES_CODE,
                OperationStatus.NO_ACCOUNTS.getCode());
        return result;
    }

    static Bundle onRemoteError() {
        Bundle result = new Bundle();
        result.putInt(OAuthAccountsConnection.KEY_RES_CODE,
                OperationStatus.REMOTE_ERROR.getCode());
        return result;
    }

    /**
     * The only helper that adds KEY_ACCOUNTS; an empty input list still yields RESULT_OK with an
     * empty string list.
     */
    static Bundle onSuccess(List<OAuthAccountInfo> availableAccounts) {
        Bundle result = new Bundle();
        result.putInt(OAuthAccountsConnection.KEY_RES_CODE,
                OperationStatus.RESULT_OK.getCode());
        result.putStringArrayList(OAuthAccountsConnection.KEY_ACCOUNTS,
                serializeAccounts(availableAccounts));
        return result;
    }

    /**
     * Leaves the key absent for null values, which from reads back as null through its optString
     * fallbacks.
     */
    private static void putIfNotNull(String key, JSONObject obj, Object value) throws JSONException {
        if (value != null) {
            obj.put(key, value);
        }
    }

    private static ArrayList<String> serializeAccounts(List<OAuthAccountInfo> availableAccounts) {
        ArrayList<String> res = new ArrayList<>();
        // An account whose serialization throws is logged and left out while the rest are still
        // added, so the result can be shorter than the input.
        for (OAuthAccountInfo account : availableAccounts) {
            try {
                JSONObject accountData = new JSONObject();
                accountData.put(KEY_EMAIL, account.getEmail());
                accountData.put(KEY_AVATAR, account.getAvatarUrl());
                putIfNotNull(KEY_NAME, accountData, account.getName());
                putIfNotNull(KEY_SURNAME, accountData, account.getSurname());
                accountData.put(KEY_ENTRANCE_CNT, account.getMonthlyEntranceCount());
                accountData.put(KEY_UNREAD_MESSAGES_CNT, account.getUnreadMessagesCount());
                // The birth date is written as epoch milliseconds, and only when present; from
                // restores it with new Date.
                if (account.getDateOfBirth() != null) {
                    accountData.put(KEY_DATE_OF_BIRTH, account.getDateOfBirth().getTime());
                }
                putIfNotNull(KEY_PHONE, accountData, account.getPhone());
                // Only the action string is stored, not the email extra, because the constructor
                // adds the extra again from the email when from rebuilds the account.
                if (account.getInboxFolderIntent() != null) {
                    putIfNotNull(KEY_INBOX_INTENT_ACTION, accountData,
                            account.getInboxFolderIntent().getAction());
                }
                res.add(accountData.toString());
            } catch (JSONException e) {
                Log.d(OAuthAccountInfo.class.getSimpleName(), "Error while serializing account", e);
            }
        }
        return res;
    }

    @NonNull
    public String getAvatarUrl() {
        return mAvatarUrl;
    }

    @Nullable
    public Date getDateOfBirth() {
        return mDateOfBirth;
    }

    @NonNull
    public String getEmail() {
        return mEmail;
    }

    @Nullable
    public Intent getInboxFolderIntent() {
        return mInboxFolderIntent;
    }

    public int getMonthlyEntranceCount() {
        return mMonthlyEntranceCount;
    }

    @Nullable
    public String getName() {
        return mName;
    }

    @Nullable
    public String getPhone() {
        return mPhone;
    }

    @Nullable
    public String getSurname() {
        return mSurname;
    }

    public int getUnreadMessagesCount() {
        return mUnreadMessagesCount;
    }

    @Override
    public String toString() {
        return "OAuthAccountInfo{" +
                "mEmail='" + mEmail + '\'' +
                ", mName='" + mName + '\'' +
                ", mSurname='" + mSurname + '\'' +
                ", mAvatarUrl='" + mAvatarUrl + '\'' +
                ", mMonthlyEntranceCount=" + mMonthlyEntranceCount +
                ", mUnreadMessagesCount=" + mUnreadMessagesCount +
                ", mDateOfBirth=" + mDateOfBirth +
                ", mPhone='" + mPhone + '\'' +
                ", mInboxFolderIntent=" + mInboxFolderIntent +
                '}';
    }
}
