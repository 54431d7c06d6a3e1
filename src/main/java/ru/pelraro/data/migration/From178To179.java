/*
 * Adds storage for ad cards. It creates ads_card and ads_card_image, adds an ads_card_id column to
 * advertising_banner_stat, and adds five text columns to ads_mediation. The table creations come
 * first, and the column additions follow.
 */
package ru.pelraro.data.migration;

import java.sql.SQLException;

import org.sqlite.database.sqlite.SQLiteDatabase;
import org.sqlite.database.sqlite.SQLiteException;

public class From178To179 implements Migration {

    /**
     * Cards reach their images through plain BIGINT columns with no declared foreign key, so
     * SQLite does not check or cascade these links.
     */
    private void createAdsCardTable(SQLiteDatabase db) throws SQLiteException {
        String statement = "CREATE TABLE IF NOT EXISTS `ads_card` " +
                "(`id` INTEGER PRIMARY KEY AUTOINCREMENT , `provider_id` BIGINT, `card_images` BIGINT , `card_id` INTEGER , `tracking_link` VARCHAR , `deep_link` VARCHAR );";
        db.execSQL(statement);
    }

    /**
     * ads_card holds the owning card's id, which matches the card_images column on the card side.
     */
    private void createAdsCardImageTable(SQLiteDatabase db) throws SQLiteException {
        String statement = "CREATE TABLE IF NOT EXISTS `ads_card_image` " +
                "(`id` INTEGER PRIMARY KEY AUTOINCREMENT , `ads_card` BIGINT, `image_small_size` VARCHAR , `image_medium_size` VARCHAR , `image_large_size` VARCHAR );";
        db.execSQL(statement);
    }

    /**
     * ALTER TABLE has no existence guard here, so a second run throws because the column already
     * exists.
     */
    private void addAdvertisingBannerStatCardId(SQLiteDatabase db) throws SQLiteException {
        String statement = "ALTER TABLE `advertising_banner_stat` " +
                "ADD COLUMN `ads_card_id` BIGINT";
        db.execSQL(statement);
    }

    /**
     * The first statement lacks the trailing semicolon the others carry; execSQL accepts both
     * forms.
     */
    private void addAdsMediationColumns(SQLiteDatabase db) throws SQLiteException {
        db.execSQL("ALTER TABLE `ads_mediation` ADD COLUMN `deep_link` VARCHAR");
        db.execSQL("ALTER TABLE `ads_mediation` ADD COLUMN `disclaimer_title` VARCHAR;");
        db.execSQL("ALTER TABLE `ads_mediation` ADD COLUMN `disclaimer_description` VARCHAR;");
        db.execSQL("ALTER TABLE `ads_mediation` ADD COLUMN `advertising_label` VARCHAR;");
        db.execSQL("ALTER TABLE `ads_mediation` ADD COLUMN `age_restrictions` VARCHAR;");
    }


    /**
     * The two CREATE steps tolerate existing tables, but the ALTER steps that follow do not, so
     * the whole migration must run exactly once.
     */
    @Override
    public void migrate(SQLiteDatabase db) throws SQLException {
        createAdsCardTable(db);
        createAdsCardImageTable(db);
        addAdvertisingBannerStatCardId(db);
        addAdsMediationColumns(db);
    }

}
