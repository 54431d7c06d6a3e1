/*
 * Holds one server-sent string value with its optional qualifiers in final fields. getWeight ranks
 * the entry against other entries of the same key. equals and hashCode cover all five fields, so
 * two entries match only when key, value and every qualifier are equal, with null equal to null.
 */
package ru.pelraro.logic.content;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Objects;

import ru.pelraro.data.cache.ResEntry;

/**
 * A string resource sent by the server: a key, its value, and the language, country and screen
 * orientation it is meant for (each may be null, meaning any).
 */
public class StringResEntry implements Serializable, ResEntry {

    /**
     * A fixed serialVersionUID lets Java deserialization accept stored entries as long as the
     * fields stay compatible.
     */
    private static final long serialVersionUID = 6087231463152783140L;
    private final String mKey;
    private final String mValue;
    private final String mLang;
    private final String mCountry;
    private final String mOrientation;

    public StringResEntry(String key, String value, String lang, String country, String orientation) {
        mKey = key;
        mValue = value;
        mLang = lang;
        mCountry = country;
        mOrientation = orientation;
    }

    public String getKey() {
        return mKey;
    }

    public String getValue() {
        return mValue;
    }

    public String getLang() {
        return mLang;
    }

    public String getCountry() {
        return mCountry;
    }

    public String getOrientation() {
        return mOrientation;
    }

    /**
     * One for each qualifier given, so the more specific variants of a key are tried first.
     */
    @Override
    public int getWeight() {
        // The result ranges from 0 to 3. For example, lang "ru", country "RU" and orientation null
        // give 2.
        int weight = 0;
        if (!TextUtils.isEmpty(mLang)) {
            weight++;
        }
        if (!TextUtils.isEmpty(mCountry)) {
            weight++;
        }
        if (!TextUtils.isEmpty(mOrientation)) {
            weight++;
        }
        return weight;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof StringResEntry)) {
            return false;
        }
        StringResEntry that = (StringResEntry) o;
        // The value takes part in equality, so two entries with the same key and qualifiers but
        // different values are distinct.
        return Objects.equals(mKey, that.mKey) && Objects.equals(mValue, that.mValue)
                && Objects.equals(mLang, that.mLang) && Objects.equals(mCountry, that.mCountry)
                && Objects.equals(mOrientation, that.mOrientation);
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields that equals compares, which keeps equal entries at equal
        // hash codes.
        return Objects.hash(mKey, mValue, mLang, mCountry, mOrientation);
    }

    @Override
    public String toString() {
        // Prints every field, the value included.
        return "StringResEntry{" +
                "mKey='" + mKey + '\'' +
                ", mValue='" + mValue + '\'' +
                ", mLang='" + mLang + '\'' +
                ", mCountry='" + mCountry + '\'' +
                ", mOrientation='" + mOrientation + '\'' +
                '}';
    }
}
