/*
 * Rebuilds the advertising storage. It creates advertising_location, empties five ad tables, then
 * drops and recreates advertising_settings, advertising_content and interstitial with new columns.
 * advertising_content and interstitial each get an index on location. Nothing is copied over, so
 * all ad data is gone after this step.
 */
package ru.pelraro.data.migration;

import androidx.annotation.NonNull;

import java.sql.SQLException;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "From187To188")
public class From187To188 implements Migration {

    /**
     * LOG records only the start and the successful end of migrate.
     */
    private static final Log LOG = Log.getLog(From187To188.class);


    /**
     * The rows of advertising_settings are deleted here even though the table is dropped right
     * after; the other four tables keep their structure and lose only their rows.
     */
    private void deleteAdvertisingData(@NonNull SQLiteDatabase db) {
        db.execSQL("DELETE FROM `ads_mail_category`");
        db.execSQL("DELETE FROM `advertising_settings`");
        db.execSQL("DELETE FROM `advertising_banner_stat`");
        db.execSQL("DELETE FROM `advertising_banners`");
        db.execSQL("DELETE FROM `advertising_whitelist_entity`");
    }

    /**
     * IF NOT EXISTS lets this creation pass when the table already exists, unlike the recreated
     * tables below.
     */
    private void createAdvertisingLocationTable(@NonNull SQLiteDatabase db) {
        String statement = "CREATE TABLE IF NOT EXISTS `advertising_location` " +
                "(`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `filter` VARCHAR, `exclude` VARCHAR, `type` VARCHAR NOT NULL )";
        db.execSQL(statement);
    }

    /**
     * DROP TABLE has no IF EXISTS, so advertising_content must already exist or this step throws.
     * Dropping the table also removes its indexes in SQLite, which lets the index name be created
     * again here.
     */
    private void recreateAdvertisingContentTable(@NonNull SQLiteDatabase db) {
        db.execSQL("DROP TABLE `advertising_content`");
        String statement =  "CREATE TABLE `advertising_content` " +
                "(`id` INTEGER PRIMARY KEY AUTOINCREMENT , `settings` BIGINT, `frequency` INTEGER, `location` BIGINT, `sender_regex` VARCHAR )";

        db.execSQL(statement);
        String indexStatement = "CREATE INDEX `banners_content_location_index` ON `advertising_content` ( `location` )";
        db.execSQL(indexStatement);
    }

    /**
     * The new schema adds a content column of BIGINT, which holds an advertising_content id, and
     * an allowed_folders text column. The old table must exist, since the drop is unguarded.
     */
    private void recreateAdvertisingSettingsTable(@NonNull SQLiteDatabase db) {
        db.execSQL("DROP TABLE `advertising_settings`");
        String statement = "CREATE TABLE `advertising_settings`" +
                " (`id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                " `first` INTEGER, `interval` INTEGER, `bold_title` SMALLINT, `min_letters_for_injection` INTEGER," +
                " `allowed_folders` VARCHAR, `close_duration` BIGINT, `prefetch_before` INTEGER," +
                " `reload_enabled` SMALLINT, `last_refresh` BIGINT, `content` BIGINT)";
        db.execSQL(statement);
    }

    /**
     * Follows the same drop, create and index steps as the content table, with timeout and
     * location as the only data columns.
     */
    private void recreateInterstitialTable(@NonNull SQLiteDatabase db) {
        db.execSQL("DROP TABLE `interstitial`");
        String statement = "CREATE TABLE `interstitial`" +
                " (`id` INTEGER PRIMARY KEY AUTOINCREMENT , `timeout` BIGINT , `location` BIGINT)";

        db.execSQL(statement);
        String indexStatement = "CREATE INDEX `interstitial_location_index` ON `interstitial` ( `location` )";
        db.execSQL(indexStatement);
    }

    /**
     * advertising_location is created first and the row deletions run before the drops. "success
     * end" is logged only when no statement threw.
     */
    @Override
    public void migrate(@NonNull SQLiteDatabase db) throws SQLException {
        LOG.v("start");
        createAdvertisingLocationTable(db);
        deleteAdvertisingData(db);
        recreateAdvertisingSettingsTable(db);
        recreateAdvertisingContentTable(db);
        recreateInterstitialTable(db);
        LOG.v("success end");
    }
}
