/*
 * Persists a whitelist rule string tied to one BannersContent row through an auto-refreshed
 * foreign key. Identity for equals and hashCode is the rule alone, so two entries with the same
 * rule under different content or ids compare equal. mapFrom copies the id and rule but leaves
 * mapTo's content reference as it was.
 */
package ru.pelraro.data.entities.ad;

import android.provider.BaseColumns;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

import ru.pelraro.data.entities.Identifier;
import ru.pelraro.logic.content.EntityMapper;

@DatabaseTable(tableName = AdsWhitelistEntity.TABLE_NAME)
public class AdsWhitelistEntity implements Serializable, BaseColumns, Identifier<Long>, EntityMapper<AdsWhitelistEntity> {
    public static final String TABLE_NAME = "advertising_whitelist_entity";
    public static final String COL_NAME_ADVERTISING_CONTENT = "content";
    public static final String COL_NAME_RULE = "rule";
    private static final long serialVersionUID = 8077310109139076649L;
    @DatabaseField(columnName = "id", generatedId = true)
    private long mId;
    /**
     * foreignAutoRefresh makes ORMLite load the referenced content row whenever this row is read.
     */
    @DatabaseField(columnName = COL_NAME_ADVERTISING_CONTENT, foreign = true, foreignAutoRefresh = true)
    private BannersContent mBannersContent;
    @DatabaseField(columnName = COL_NAME_RULE)
    private String mRule;

    @Override
    public Long getId() {
        return mId;
    }

    @Override
    public void setId(Long primaryKey) {
        mId = primaryKey;
    }

    public BannersContent getBannersContent() {
        return mBannersContent;
    }

    public void setBannersContent(BannersContent mBannersContent) {
        this.mBannersContent = mBannersContent;
    }

    public String getRule() {
        return mRule;
    }

    public void setRule(String rule) {
        mRule = rule;
    }

    @Override
    public int hashCode() {
        // A null rule hashes to 0, matching equals, where two null rules are equal.
        return mRule != null ? mRule.hashCode() : 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The getClass comparison means an instance of a subclass never equals a plain
        // AdsWhitelistEntity.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        AdsWhitelistEntity whitelistEntity = (AdsWhitelistEntity)o;

        return mRule != null ? mRule.equals(whitelistEntity.mRule) : whitelistEntity.mRule == null;

    }

    @Override
    public void mapFrom(AdsWhitelistEntity mapFrom, AdsWhitelistEntity mapTo) {
        mapTo.mId = mapFrom.mId;
        mapTo.mRule = mapFrom.mRule;
    }
}
