/*
 * Adds content_type to advertising_content and placement_id to advertising_banners, each with a
 * default, so SQLite fills existing rows without a separate UPDATE; each SQL string is logged at
 * debug level before it runs.
 */
package ru.pelraro.data.migration;

import android.content.Context;

import java.sql.SQLException;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.logic.content.DistributorStore;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "From69To70 migration")
public class From69To70 extends MigrationWithContext implements Migration {

    private static final Log LOG = Log.getLog(From69To70.class);

    protected From69To70(Context context) {
        super(context);
    }

    @Override
    public void migrate(SQLiteDatabase db) throws SQLException {
        LOG.d("start migration");
        String sql = "ALTER TABLE advertising_content add column content_type VARCHAR default 'THREADS_ADS' ;";
        LOG.d("sql : " + sql);
        db.execSQL(sql);
        // The distributor is read from the app context once, while the migration runs, and becomes
        // the column default, so every existing banner row and any later insert without
        // placement_id get that same value.
        sql = "ALTER TABLE advertising_banners add column placement_id VARCHAR default '" + DistributorStore.getDistributor(getContext()) + "';";
        LOG.d("sql : " + sql);
        db.execSQL(sql);
        LOG.d("columns added");
    }
}
