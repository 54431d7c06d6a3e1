package ru.pelraro.data.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

import ru.pelraro.data.entity.SystemContactEntity;
import ru.pelraro.data.sqlitehelper.MailOrmLiteSqliteOpenHelper;
import ru.pelraro.domain.Contact;
import ru.pelraro.domain.Phone;
import ru.pelraro.domain.Social;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * The OrmLite contacts database: the address book contacts with their phones and social
 * accounts, and the copy of the phone's own address book that the contacts backup keeps. One
 * helper serves the whole process.
 */
@LogConfig(logLevel = Level.V, logTag = "ContactsHelper")
public class ContactsHelper extends MailOrmLiteSqliteOpenHelper {

    private static final Log LOG = Log.getLog(ContactsHelper.class);

    public static final String DATABASE_NAME = "mail_contacts.db";

    private static final int DATABASE_VERSION = 1;

    private static final Class<?>[] TABLES = {Contact.class, Phone.class, Social.class, SystemContactEntity.class};

    private static volatile ContactsHelper sInstance;

    private ContactsHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static ContactsHelper getInstance(Context context) {
        if (sInstance == null) {
            synchronized (ContactsHelper.class) {
                if (sInstance == null) {
                    sInstance = new ContactsHelper(context.getApplicationContext());
                }
            }
        }
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            for (Class<?> table : TABLES) {
                TableUtils.createTableIfNotExists(connectionSource, table);
            }
        } catch (SQLException e) {
            LOG.e("Unable to create the contacts tables", e);
            throw new IllegalStateException(e);
        }
    }

    /**
     * The contacts are a copy of what the server and the phone's address book hold, so an old
     * version's tables are dropped and made anew; they fill again on the next sync.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            for (Class<?> table : TABLES) {
                TableUtils.dropTable(connectionSource, table, true);
            }
        } catch (SQLException e) {
            LOG.e("Unable to drop the contacts tables", e);
            throw new IllegalStateException(e);
        }
        onCreate(database, connectionSource);
    }
}
