/*
 * Rebuilds the advertising schema: drops five advertising tables, then creates four of them again
 * with new column sets plus a new ads_mediation table. advertising_statistic is dropped and not
 * recreated, and all stored advertising rows are lost.
 */
package ru.pelraro.data.migration;

import java.sql.SQLException;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "From83To84")
public class From83To84 implements Migration {

    private static final Log LOG = Log.getLog(From83To84.class);

    private void execStatement(SQLiteDatabase db, String execString) {
        db.execSQL(execString);
    }

    private void dropTable(SQLiteDatabase db, String table) {
        // DROP TABLE without IF EXISTS throws when the table is missing, so all five tables must
        // exist when this migration runs.
        String s = "DROP TABLE `" + table + "`";
        execStatement(db, s);
    }

    @Override
    public void migrate(SQLiteDatabase db) throws SQLException {
        LOG.d("start From83To84");
        dropTable(db, "advertising_content");
        dropTable(db, "advertising_settings");
        dropTable(db, "advertising_statistic");
        dropTable(db, "advertising_banners");
        dropTable(db, "advertising_banner_stat");

        // The tables dropped above are always created fresh; IF NOT EXISTS only matters for
        // ads_mediation, which keeps its existing definition if it is already there.
        String execString = "CREATE TABLE IF NOT EXISTS `advertising_content` (`_id` VARCHAR , `id` INTEGER PRIMARY KEY AUTOINCREMENT ,`statistics` INTEGER , `settings` INTEGER , `content_type` VARCHAR ) ";
        execStatement(db, execString);
        execString = "CREATE TABLE IF NOT EXISTS `advertising_settings` (`_id` VARCHAR , `id` INTEGER PRIMARY KEY AUTOINCREMENT , `first` INTEGER , `interval` INTEGER , `bold_title` SMALLINT , `min_letters_for_injection` INTEGER , `allowed_folders` VARCHAR , `banners_ttl` BIGINT , `close_duration` BIGINT , `prefetch_before` INTEGER , `reload_enabled` SMALLINT , `last_refresh` BIGINT , `content` BIGINT  ) ";
        execStatement(db, execString);
        // Banners now hold close_timestamp and BIGINT ids linking to content and statistic rows,
        // while per-provider fields such as placement_id and colours sit in ads_mediation rows
        // linked back by banner_id.
        execString = "CREATE TABLE IF NOT EXISTS `advertising_banners` (`_id` VARCHAR , `id` INTEGER PRIMARY KEY AUTOINCREMENT , `can_be_closed` SMALLINT , `mediations_list` BIGINT , `type` VARCHAR , `close_timestamp` BIGINT, `content` BIGINT, `statistic` BIGINT  ) ";
        execStatement(db, execString);
        execString = "CREATE TABLE IF NOT EXISTS `ads_mediation` (`_id` VARCHAR , `id` INTEGER PRIMARY KEY AUTOINCREMENT , `content_bg_color` BIGINT , `stroke_color` BIGINT , `provider` VARCHAR , `placement_id` VARCHAR , `timeout` BIGINT , `call_to_action` BIGINT , `title` VARCHAR , `description` VARCHAR , `extern_id` VARCHAR , `url_scheme` VARCHAR , `rating` BIGINT , `icon_url` VARCHAR , `tracking_link` VARCHAR , `banner_id` BIGINT, `statistic` BIGINT  ) ";
        execStatement(db, execString);
        // Each stat row links to its provider, banner and content through BIGINT ids; like every
        // table here it keeps a VARCHAR _id beside the autoincrement id.
        execString = "CREATE TABLE IF NOT EXISTS `advertising_banner_stat` (`_id` VARCHAR , `id` INTEGER PRIMARY KEY AUTOINCREMENT , `url` VARCHAR , `type` VARCHAR , `provider_id` BIGINT, `banner_id` BIGINT, `content_id` BIGINT  ) ";
        execStatement(db, execString);
        LOG.d("end From83To84");
    }
}
