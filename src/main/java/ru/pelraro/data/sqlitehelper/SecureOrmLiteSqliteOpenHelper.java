package ru.pelraro.data.sqlitehelper;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.support.ConnectionSource;

import org.sqlite.database.sqlite.SQLiteDatabase;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import ru.pelraro.data.dao.BaseDaoCreator;
import ru.pelraro.data.migration.Migration;
import ru.pelraro.search.offlinesearch.CustomSqliteConnectionSource;

/**
 * The open helper of a database that the app works on as org.sqlite databases: creating,
 * upgrading and downgrading reach the subclass with that type, and the entity classes that have
 * a DAO creator get their DAOs from it (the others get the ORM's own).
 */
public abstract class SecureOrmLiteSqliteOpenHelper extends MailOrmLiteSqliteOpenHelper implements Migration {

    @SuppressWarnings("rawtypes")
    private final Map<Class, BaseDaoCreator<?, ?>> daoCreators;

    @SuppressWarnings("rawtypes")
    private final Map<Class, Dao<?, ?>> createdDaos = new HashMap<>();

    @SuppressWarnings("rawtypes")
    public SecureOrmLiteSqliteOpenHelper(Context context, String databaseName,
            android.database.sqlite.SQLiteDatabase.CursorFactory factory, int databaseVersion,
            Map<Class, BaseDaoCreator<?, ?>> daoCreators) {
        super(context, databaseName, factory, databaseVersion);
        this.daoCreators = daoCreators;
        connectionSource = new CustomSqliteConnectionSource(this);
    }

    public abstract void createTables(SQLiteDatabase sqliteDatabase, ConnectionSource connectionSource);

    public abstract void dropTables(SQLiteDatabase sqliteDatabase) throws SQLException;

    public abstract void migrate(SQLiteDatabase sqliteDatabase, ConnectionSource connectionSource,
            int oldVersion, int newVersion);

    public abstract void onDowngrade(SQLiteDatabase sqliteDatabase, int oldVersion, int newVersion);

    /**
     * Brings the given database to this helper's tables: those that are missing are created.
     */
    @Override
    public void migrate(SQLiteDatabase db) throws SQLException {
        createTables(db, new CustomSqliteConnectionSource(db));
    }

    @Override
    public void onCreate(android.database.sqlite.SQLiteDatabase database, ConnectionSource connectionSource) {
        createTables(SQLiteDatabase.wrap(database), connectionSource);
    }

    @Override
    public void onUpgrade(android.database.sqlite.SQLiteDatabase database, ConnectionSource connectionSource,
            int oldVersion, int newVersion) {
        migrate(SQLiteDatabase.wrap(database), connectionSource, oldVersion, newVersion);
    }

    @Override
    public void onDowngrade(android.database.sqlite.SQLiteDatabase database, int oldVersion, int newVersion) {
        onDowngrade(SQLiteDatabase.wrap(database), oldVersion, newVersion);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <D extends Dao<T, ?>, T> D getDao(Class<T> clazz) throws SQLException {
        BaseDaoCreator<?, ?> creator = daoCreators.get(clazz);
        if (creator == null) {
            return super.getDao(clazz);
        }
        synchronized (daoCreators) {
            // The ORM may have registered its own DAO for the class first (for another table's
            // foreign field): the creator's DAO takes its place.
            Dao<T, ?> dao = (Dao<T, ?>) createdDaos.get(clazz);
            if (dao == null) {
                dao = (Dao<T, ?>) creator.createDao(connectionSource);
                DaoManager.registerDao(connectionSource, dao);
                createdDaos.put(clazz, dao);
            }
            return (D) dao;
        }
    }
}
