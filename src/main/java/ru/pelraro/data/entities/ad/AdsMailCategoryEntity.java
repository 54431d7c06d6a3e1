/*
 * Maps a row that links a mail transaction category to a banners content row through ORMLite. The
 * category is stored as the name of the enum constant and starts as NO_CATEGORIES. The content
 * link is a foreign key that is loaded automatically when the row is read.
 */
package ru.pelraro.data.entities.ad;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

import ru.pelraro.data.entities.Identifier;
import ru.pelraro.logic.content.EntityMapper;
import ru.pelraro.logic.content.MailItemTransactionCategory;

@DatabaseTable(tableName = AdsMailCategoryEntity.TABLE_NAME)
public class AdsMailCategoryEntity implements Serializable, Identifier<Long>, EntityMapper<AdsMailCategoryEntity> {
    public static final String TABLE_NAME = "ads_mail_category";
    public static final String COL_NAME_CATEGORY = "category";
    public static final String COL_NAME_ADVERTISING_CONTENT = "content";
    private static final long serialVersionUID = 7828587597463728981L;
    /**
     * The boxed id stays null until ORMLite assigns the generated key on insert.
     */
    @DatabaseField(columnName = "id", generatedId = true)
    private Long mId;
    /**
     * ENUM_STRING writes the name of the constant, so renaming a constant stops rows saved under
     * the old name from being read.
     */
    @DatabaseField(columnName = COL_NAME_CATEGORY, canBeNull = false, dataType = DataType.ENUM_STRING)
    private MailItemTransactionCategory mCategory = MailItemTransactionCategory.NO_CATEGORIES;
    @DatabaseField(columnName = COL_NAME_ADVERTISING_CONTENT, foreign = true, foreignAutoRefresh = true)
    private BannersContent mBannersContent;

    public MailItemTransactionCategory getCategory() {
        return mCategory;
    }

    public BannersContent getContent() {
        return mBannersContent;
    }

    @Override
    public Long getId() {
        return mId;
    }

    @Override
    public void mapFrom(AdsMailCategoryEntity aFrom, AdsMailCategoryEntity aTo) {
        aTo.mId = aFrom.mId;
        aTo.mCategory = aFrom.mCategory;
    }

    public void setBannersContent(BannersContent bannersContent) {
        mBannersContent = bannersContent;
    }

    public void setCategory(MailItemTransactionCategory category) {
        mCategory = category;
    }

    @Override
    public void setId(Long id) {
        this.mId = id;
    }
}
