/*
 * Extends the advertising schema with three nullable columns on advertising_banners and a new
 * ads_parallax_image table. Banner columns come first, then the table.
 */
package ru.pelraro.data.migration;

import java.sql.SQLException;

import org.sqlite.database.sqlite.SQLiteDatabase;
import org.sqlite.database.sqlite.SQLiteException;

public class From171To172 implements Migration {

    /**
     * ADD COLUMN has no existence guard, so this step throws if a column is already there; the
     * migration can run only once on a given database.
     */
    private void addAdsBannerColumns(SQLiteDatabase db) throws SQLiteException {
        db.execSQL("ALTER TABLE `advertising_banners` ADD COLUMN `can_be_closed_alt` SMALLINT;");
        db.execSQL("ALTER TABLE `advertising_banners` ADD COLUMN `parallax_compact_places` INTEGER;");
        db.execSQL("ALTER TABLE `advertising_banners` ADD COLUMN `parallax_places` INTEGER;");
    }

    /**
     * IF NOT EXISTS lets this step pass when the table already exists, unlike the column step
     * above.
     */
    private void createAdsParallaxImageTable(SQLiteDatabase db) throws SQLiteException {
        String statement = "CREATE TABLE IF NOT EXISTS `ads_parallax_image" +
                "` (`ads_provider` BIGINT , `height` INTEGER , `id` INTEGER PRIMARY KEY AUTOINCREMENT , `url` VARCHAR , `width` INTEGER );";
        db.execSQL(statement);
    }

    @Override
    public void migrate(SQLiteDatabase db) throws SQLException {
        addAdsBannerColumns(db);
        createAdsParallaxImageTable(db);
    }

}
