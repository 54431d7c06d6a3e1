/*
 * Stores an advertising URL with an attempt counter and an optional action message tag in the
 * advertising table via ORMLite. The action message constants are the tags written to that column.
 * Identity for equals and hashCode rests on the URL alone.
 */
package ru.pelraro.data.entities.ad;

import android.provider.BaseColumns;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

import ru.pelraro.data.entities.Identifier;

@DatabaseTable(tableName = AdvertisingUrl.TABLE_NAME)
public class AdvertisingUrl implements BaseColumns, Identifier<Long>, Serializable {

    public static final String TABLE_NAME = "advertising";
    public static final String COL_NAME_URL = "url";
    public static final String COL_NAME_ATTEMPT_COUNT = "attempt_count";
    public static final String COL_NAME_ACTION_MESSAGE = "action_message";

    /**
     * Tag values written to the action message column.
     */
    public static final String ACTION_MESSAGE_INJECT_FAIL = "INJECT_FAIL";
    public static final String ACTION_MESSAGE_DELETE = "DELETE";
    public static final String ACTION_MESSAGE_SCROLL = "SCROLL";
    public static final String ACTION_MESSAGE_CLICK = "CLICK";
    public static final String ACTION_MESSAGE_REQUEST_TIMEOUT = "REQUEST_TIMEOUT";
    public static final String ACTION_MESSAGE_EXTERNAL_PROVIDER_ERROR = "EXTERNAL_PROVIDER_ERROR";

    private static final long serialVersionUID = 7422019842447087724L;
    /**
     * Generated on insert. setId unboxes its Long argument, so null throws NullPointerException.
     */
    @DatabaseField(columnName = "id", generatedId = true)
    private long _id;
    @DatabaseField(columnName = COL_NAME_URL)
    private String mUrl;
    /**
     * Kept per URL row. Only setAttemptCount changes it here.
     */
    @DatabaseField(columnName = COL_NAME_ATTEMPT_COUNT)
    private int mAttemptCount;
    @DatabaseField(columnName = COL_NAME_ACTION_MESSAGE)
    private String mActionMessage;

    /**
     * Two objects with the same URL are equal whatever their id, attempt count or action message.
     * Two null URLs are also equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AdvertisingUrl)) {
            return false;
        }

        final AdvertisingUrl that = (AdvertisingUrl) o;

        if (mUrl != null ? !mUrl.equals(that.mUrl) : that.mUrl != null) {
            return false;
        }

        return true;
    }

    public String getActionMessage() {
        return mActionMessage;
    }

    public int getAttemptCount() {
        return mAttemptCount;
    }

    @Override
    public Long getId() {
        return _id;
    }

    public String getUrl() {
        return mUrl;
    }

    /**
     * Hashes only the URL, matching equals. A null URL hashes to 0.
     */
    @Override
    public int hashCode() {
        return mUrl != null ? mUrl.hashCode() : 0;
    }

    public void setActionMessage(String actionMessage) {
        mActionMessage = actionMessage;
    }

    public void setAttemptCount(int attemptCount) {
        mAttemptCount = attemptCount;
    }

    @Override
    public void setId(Long id) {
        this._id = id;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    /**
     * Leaves out the action message.
     */
    @Override
    public String toString() {
        return "AdvertisingUrl{" +
                "_id=" + _id +
                ", mUrl='" + mUrl + '\'' +
                ", mAttemptCount=" + mAttemptCount +
                '}';
    }
}
