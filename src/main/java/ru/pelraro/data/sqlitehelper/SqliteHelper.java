/*
 * Manages the mail app's SQLite schema through OrmLite. A fixed, ordered set of entity classes
 * decides which tables exist, and every schema-wide pass (create, drop, clear) walks that set
 * through applyToTables. The constructor hands the secure base helper schema version 235 and DAO
 * creators for a few core entities. migrate sends a version change to a migration graph built for
 * the old and new versions. If that migration throws, or on any downgrade, all tables are dropped
 * and recreated empty, so local data is discarded rather than left half-migrated.
 */
package ru.pelraro.data.sqlitehelper;

import android.app.Application;
import android.content.Context;

import com.j256.ormlite.dao.ObjectCache;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.data.cmd.database.taxi.Address;
import ru.pelraro.data.dao.BaseDaoCreator;
import ru.pelraro.data.dao.MailThreadDaoCreator;
import ru.pelraro.data.dao.MailThreadRepresentationDaoCreator;
import ru.pelraro.data.entities.Alias;
import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.AttachCloud;
import ru.pelraro.data.entities.AttachCloudStock;
import ru.pelraro.data.entities.AttachLink;
import ru.pelraro.data.entities.AttachMoney;
import ru.pelraro.data.entities.AttachPersistInfo;
import ru.pelraro.data.entities.ChangeSnoozeSyncInfo;
import ru.pelraro.data.entities.Filter;
import ru.pelraro.data.entities.FilterCondition;
import ru.pelraro.data.entities.KarmaUnsubscribeInfo;
import ru.pelraro.data.entities.LocalNotificationFilter;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.data.entities.MessageLabel;
import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.data.entities.OrderItemImpl;
import ru.pelraro.data.entities.PendingOperation;
import ru.pelraro.data.entities.PongUrl;
import ru.pelraro.data.entities.RecentMailboxSearch;
import ru.pelraro.data.entities.RemovedAttachedFileIndex;
import ru.pelraro.data.entities.SendMessagePersistParamsImpl;
import ru.pelraro.data.entities.SmartReply;
import ru.pelraro.data.entities.ThreadLabel;
import ru.pelraro.data.entities.UndoOperation;
import ru.pelraro.data.entities.ad.AdLocation;
import ru.pelraro.data.entities.ad.AdsCard;
import ru.pelraro.data.entities.ad.AdsCardImage;
import ru.pelraro.data.entities.ad.AdsMailCategoryEntity;
import ru.pelraro.data.entities.ad.AdsParallaxImage;
import ru.pelraro.data.entities.ad.AdsProvider;
import ru.pelraro.data.entities.ad.AdsStatistic;
import ru.pelraro.data.entities.ad.AdsWhitelistEntity;
import ru.pelraro.data.entities.ad.AdvertisingBanner;
import ru.pelraro.data.entities.ad.AdvertisingParameters;
import ru.pelraro.data.entities.ad.AdvertisingSettingsImpl;
import ru.pelraro.data.entities.ad.AdvertisingUrl;
import ru.pelraro.data.entities.ad.BannersContent;
import ru.pelraro.data.entities.ad.Interstitial;
import ru.pelraro.data.entities.sync.PendingSyncAction;
import ru.pelraro.data.entities.sync.categories.ChangeMailCategorySyncInfo;
import ru.pelraro.data.entities.sync.folders.ArchiveSyncInfo;
import ru.pelraro.data.entities.sync.folders.ChangeFolderMarkSyncInfo;
import ru.pelraro.data.entities.sync.folders.ChangeFolderMoveSyncInfo;
import ru.pelraro.data.migration.MailboxGraphMigrationFactory;
import ru.pelraro.data.migration.Migration;
import ru.pelraro.logic.content.MailEntityReference;
import ru.pelraro.logic.karma.DeleteActionEntity;
import ru.pelraro.logic.karma.KarmaWhitelist;
import ru.pelraro.logic.pushfilters.PushFilterActionEntity;
import ru.pelraro.logic.pushfilters.PushFilterEntity;
import ru.pelraro.logic.pushfilters.PushGroupFilterEntity;
import ru.pelraro.mailapp.service.profilesharing.UserProfileData;
import ru.pelraro.search.offlinesearch.CustomSqliteConnectionSource;
import ru.pelraro.ui.fragments.mailbox.PerformanceMonitor;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.push.NewMailPush;

@LogConfig(logLevel = Level.D, logTag = "SqliteHelper")
public class SqliteHelper extends SecureOrmLiteSqliteOpenHelper implements Migration {

    private static final Log log = Log.getLog(SqliteHelper.class);
    /**
     * LinkedHashSet keeps insertion order and drops duplicates, so the order of the static block
     * is the order in which tables are created, dropped and cleared. The set is static and shared
     * by every helper instance.
     */
    private static final Set<Class<?>> tableClasses = new LinkedHashSet<>();

    static {
        // A class added here a second time keeps its first position and is still handled only once
        // per pass.
        tableClasses.add(MailBoxFolder.class);
        tableClasses.add(Attach.class);
        tableClasses.add(MailMessageContent.class);
        tableClasses.add(MailMessage.class);
        tableClasses.add(MailboxProfile.class);
        tableClasses.add(AttachLink.class);
        tableClasses.add(AttachCloud.class);
        tableClasses.add(AttachCloudStock.class);
        tableClasses.add(AttachMoney.class);
        tableClasses.add(Filter.class);
        tableClasses.add(FilterCondition.class);
        tableClasses.add(NewMailPush.class);
        tableClasses.add(AdLocation.class);
        tableClasses.add(BannersContent.class);
        tableClasses.add(Interstitial.class);
        tableClasses.add(AdvertisingSettingsImpl.class);
        tableClasses.add(AdvertisingBanner.class);
        tableClasses.add(AdsStatistic.class);
        tableClasses.add(AdsProvider.class);
        tableClasses.add(AdvertisingUrl.class);
        tableClasses.add(MailThread.class);
        tableClasses.add(MailThreadRepresentation.class);
        tableClasses.add(AttachPersistInfo.class);
        tableClasses.add(RemovedAttachedFileIndex.class);
        tableClasses.add(SendMessagePersistParamsImpl.class);
        tableClasses.add(PushFilterEntity.class);
        tableClasses.add(PushFilterActionEntity.class);
        tableClasses.add(PushGroupFilterEntity.class);
        tableClasses.add(UserProfileData.class);
        tableClasses.add(AdvertisingParameters.class);
        tableClasses.add(AdsWhitelistEntity.class);
        tableClasses.add(RecentMailboxSearch.class);
        tableClasses.add(AdsMailCategoryEntity.class);
        tableClasses.add(MetaThread.class);
        tableClasses.add(PendingOperation.class);
        tableClasses.add(PongUrl.class);
        tableClasses.add(AdsParallaxImage.class);
        tableClasses.add(DeleteActionEntity.class);
        tableClasses.add(KarmaWhitelist.class);
        tableClasses.add(KarmaUnsubscribeInfo.class);
        tableClasses.add(ChangeMailCategorySyncInfo.class);
        tableClasses.add(ChangeFolderMarkSyncInfo.class);
        tableClasses.add(ChangeFolderMoveSyncInfo.class);
        tableClasses.add(ChangeSnoozeSyncInfo.class);
        tableClasses.add(PendingSyncAction.class);
        tableClasses.add(UndoOperation.class);
        tableClasses.add(AdsCard.class);
        tableClasses.add(AdsCardImage.class);
        tableClasses.add(SmartReply.class);
        tableClasses.add(Address.class);
        tableClasses.add(LocalNotificationFilter.class);
        tableClasses.add(OrderItemImpl.class);
        tableClasses.add(MailEntityReference.class);
        tableClasses.add(Alias.class);
        tableClasses.add(ArchiveSyncInfo.class);
        tableClasses.add(MessageLabel.class);
        tableClasses.add(ThreadLabel.class);
    }

    /**
     * Holds the application context taken in the constructor rather than the passed context, so
     * the helper does not keep an activity-scoped context alive.
     */
    private final Application application;

    public SqliteHelper(Context context) {
        // Uses the default database file name. createTables logs this name and the version as
        // literal text.
        this(context, "mailbox_db");
    }

    public SqliteHelper(Context context, String fileName) {
        // 235 is the schema version. The log text in createTables repeats it as a fixed string, so
        // both must change together. createDaoCreators is static because it runs as a super()
        // argument, before this instance exists.
        super(context, fileName, null, 235, createDaoCreators());
        // The application context must be an Application, otherwise this cast throws
        // ClassCastException.
        application = (Application) context.getApplicationContext();
    }

    private void applyToTables(ClassSpecificOperation operation) {
        applyToClasses(operation, tableClasses);
    }

    /**
     * Runs the operation on each class in iteration order. The operations in this class catch
     * SQLException per class, so one failing table does not stop the rest. Any other exception
     * ends the loop early.
     */
    private void applyToClasses(ClassSpecificOperation operation, Collection<Class<?>> classes) {
        for (Class<?> cls : classes) {
            operation.apply(cls);
        }
    }

    /**
     * Only seven entities get explicit creators; MailThread and MailThreadRepresentation get
     * specialised ones. ConcurrentHashMap rejects null keys and values, so each entry here must be
     * non-null.
     */
    private static Map<Class, BaseDaoCreator<?, ?>> createDaoCreators() {
        final Map<Class, BaseDaoCreator<?, ?>> result = new ConcurrentHashMap<>();
        result.put(MailboxProfile.class, new BaseDaoCreator<>(MailboxProfile.class));
        result.put(MailBoxFolder.class, new BaseDaoCreator<>(MailBoxFolder.class));
        result.put(MailMessage.class, new BaseDaoCreator<>(MailMessage.class));
        result.put(MailMessageContent.class, new BaseDaoCreator<>(MailMessageContent.class));
        result.put(MailThreadRepresentation.class, new MailThreadRepresentationDaoCreator(MailThreadRepresentation.class));
        result.put(MailThread.class, new MailThreadDaoCreator(MailThread.class));
        result.put(MetaThread.class, new BaseDaoCreator<>(MetaThread.class));
        return result;
    }

    /**
     * Returns the live static set, not a copy. Adding or removing classes through it changes which
     * tables every later pass touches.
     */
    public static Set<Class<?>> getTableClasses() {
        return tableClasses;
    }

    /**
     * The recreation happens inside dropTables. This wrapper only logs an SQLException thrown by
     * it, so a failed wipe leaves the caller running without an error.
     */
    private void dropAndRecreate(SQLiteDatabase db) {
        try {
            dropTables(db);
        } catch (SQLException e) {
            log.e("onUpgrade", e);
            e.printStackTrace();
        }
    }

    @Override
    public void dropTables(SQLiteDatabase sqliteDatabase) throws SQLException {
        final ConnectionSource connectionSource = new CustomSqliteConnectionSource(sqliteDatabase);
        applyToTables(new ClassSpecificOperation() {
            @Override
            public void apply(Class<?> modelClass) {
                try {
                    TableUtils.dropTable(connectionSource, modelClass, true);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        });
        // Recreating right after the drops leaves the database with the full current schema and no
        // rows. For example, a failed migration ends here with every listed table empty.
        createTables(sqliteDatabase, connectionSource);
    }

    @Override
    public void createTables(SQLiteDatabase sqliteDatabase, final ConnectionSource connectionSource) {
        log.d("onCreate(mailbox_db, 235)");
        applyToTables(new ClassSpecificOperation() {
            @Override
            public void apply(Class<?> modelClass) {
                try {
                    TableUtils.createTableIfNotExists(connectionSource, modelClass);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void migrate(SQLiteDatabase sqliteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            // The tracker is started before the migration graph is built, so the timing covers
            // construction, the migration itself and any fallback wipe.
            PerformanceMonitor.from(getApplication()).getDbUpgradeTracker().start();
            new MailboxGraphMigrationFactory(application)
                    .create(oldVersion, newVersion)
                    .migrate(sqliteDatabase);
        } catch (Exception e) {
            log.e("onUpgrade", e);
            e.printStackTrace();
            // Runs on the same database handle the failed migration used, so the schema is rebuilt
            // within the same upgrade call.
            dropAndRecreate(sqliteDatabase);
        } finally {
            // Stopping in finally keeps the tracker balanced even when the migration throws or the
            // wipe fails.
            PerformanceMonitor.from(getApplication()).getDbUpgradeTracker().stop();
        }
    }

    /**
     * Deletes all rows but keeps the schema, using the helper's own connection source. For that
     * reason it is meant for a helper whose database is already open, not for use during create or
     * upgrade.
     */
    public void clearTables() {
        applyToTables(new ClassSpecificOperation() {
            @Override
            public void apply(Class<?> modelClass) {
                try {
                    // The DAO's object cache is cleared before its table, so cached entities do
                    // not outlive the rows that were deleted.
                    ObjectCache objectCache = SqliteHelper.this.getDao(modelClass).getObjectCache();
                    // OrmLite returns null here when caching is not enabled for that DAO.
                    if (objectCache != null) {
                        objectCache.clearAll();
                    }
                    // A failure from getDao or clearTable for one class is printed and skipped.
                    // Later classes are still cleared.
                    TableUtils.clearTable(SqliteHelper.this.connectionSource, modelClass);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public Application getApplication() {
        return application;
    }

    @Override
    public void onDowngrade(SQLiteDatabase sqliteDatabase, int oldVersion, int newVersion) {
        log.w("onDowngrade from " + oldVersion + " to " + newVersion);
        dropAndRecreate(sqliteDatabase);
    }

    /**
     * A per-class callback used by applyToTables. Each implementation in this class handles its
     * own SQLException, so apply declares none.
     */
    interface ClassSpecificOperation {
        void apply(Class<?> classToOperate);
    }
}
