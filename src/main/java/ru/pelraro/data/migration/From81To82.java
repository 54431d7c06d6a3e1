/*
 * Empties the tables behind six ORMLite entity classes (advertising and filter data) plus two
 * advertising statistics tables named directly, keeping every table definition.
 */
package ru.pelraro.data.migration;

import com.j256.ormlite.db.SqliteAndroidDatabaseType;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.data.entities.Filter;
import ru.pelraro.data.entities.FilterCondition;
import ru.pelraro.data.entities.ad.AdvertisingBanner;
import ru.pelraro.data.entities.ad.AdvertisingSettingsImpl;
import ru.pelraro.data.entities.ad.AdvertisingUrl;
import ru.pelraro.data.entities.ad.BannersContent;

public class From81To82 implements Migration {
    @SuppressWarnings("unchecked")
    private final List<Class<?>> tableClasses = Arrays.asList(AdvertisingBanner.class,
            AdvertisingSettingsImpl.class, AdvertisingUrl.class, BannersContent.class, FilterCondition.class,
            Filter.class);

    @Override
    public void migrate(SQLiteDatabase db) throws SQLException {
        // extractTableName takes each table name from the class's @DatabaseTable setting or,
        // without one, from the class name, so changing an entity's table name changes which table
        // is cleared.
        for (Class<?> c : tableClasses) db.execSQL("DELETE FROM " + DatabaseTableConfig.extractTableName(new SqliteAndroidDatabaseType(), c));
        // These two tables have no entity class in the list, so they are cleared by literal name.
        db.execSQL("DELETE FROM `advertising_statistic` ; ");
        db.execSQL("DELETE FROM `advertising_banner_stat` ; ");
    }
}
