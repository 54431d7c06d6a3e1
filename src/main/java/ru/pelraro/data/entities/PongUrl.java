/*
 * Maps a URL and its retry count to an ORMLite row with a generated id. Neither column is declared
 * non-null.
 */
package ru.pelraro.data.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Objects;

@DatabaseTable(tableName = PongUrl.TABLE_NAME)
public class PongUrl {

    public static final String COL_NAME_URL = "url";
    public static final String COL_NAME_RETRIES = "retries";
    public static final String COL_NAME_ID = "id";

    public static final String TABLE_NAME = "pong_url";

    @DatabaseField(columnName = COL_NAME_ID, generatedId = true)
    private int mId;

    @DatabaseField(columnName = COL_NAME_URL)
    private String mUrl;

    @DatabaseField(columnName = COL_NAME_RETRIES)
    private int mRetries;

    public PongUrl() {
    }

    /**
     * A new URL starts with zero retries.
     */
    public PongUrl(String url) {
        this(url, 0);
    }

    public PongUrl(String url, int retries) {
        mUrl = url;
        mRetries = retries;
    }

    public void setGeneratedId(Integer id) {
        mId = id;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    /**
     * The int field is boxed on return; setRetries(null) would throw on unboxing.
     */
    public Integer getRetries() {
        return mRetries;
    }

    public void setRetries(Integer retries) {
        mRetries = retries;
    }

    public Integer getGeneratedId() {
        return mId;
    }

    /**
     * Ignores mId, so a fresh instance equals a stored one with the same URL and retry count;
     * hashCode uses the same two fields.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PongUrl pongUrl = (PongUrl) o;
        return mRetries == pongUrl.mRetries &&
                Objects.equals(mUrl, pongUrl.mUrl);
    }

    @Override
    public int hashCode() {
        return Objects.hash(mUrl, mRetries);
    }
}
