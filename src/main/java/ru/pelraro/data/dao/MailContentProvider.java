/*
 * Serves the mail database through a content provider under one authority and hands out ORMLite
 * DAOs for each entity through static accessors. Every accessor goes through getDao, which asks
 * the database helper obtained for AUTHORITY for the DAO and returns null if that fails with
 * SQLException, so callers must check for null. The URI matcher turns paths into integer codes,
 * and getType maps those codes to MIME types. initHelper supplies a SqliteHelper built on the
 * provider's context.
 */
package ru.pelraro.data.dao;

import android.content.Context;
import android.content.UriMatcher;
import android.net.Uri;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.AttachCloud;
import ru.pelraro.data.entities.AttachLink;
import ru.pelraro.data.entities.Filter;
import ru.pelraro.data.entities.FilterCondition;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.data.entities.MessageLabel;
import ru.pelraro.data.entities.ad.AdsStatistic;
import ru.pelraro.data.entities.ad.AdvertisingBanner;
import ru.pelraro.data.entities.ad.AdvertisingSettingsImpl;
import ru.pelraro.data.entities.ad.AdvertisingUrl;
import ru.pelraro.data.entities.ad.BannersContent;
import ru.pelraro.data.sqlitehelper.MailOrmLiteSqliteOpenHelper;
import ru.pelraro.data.sqlitehelper.SqliteHelper;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.push.NewMailPush;

@LogConfig(logTag = "MailContentProvider", logLevel = Level.I)
public class MailContentProvider extends OrmContentProvider {

    private static final Log LOG = Log.getLog(MailContentProvider.class);

    /**
     * Serves as the host part of every URI pattern below, and getDao passes it when looking up the
     * database helper.
     */
    public static final String AUTHORITY = "com.my.mailbox.content";
    /**
     * Codes returned by sUriMatcher.match; they must stay distinct because getType switches on
     * them.
     */
    private static final int FOLDERS = 0x01;
    private static final int MAILS_ALL = 0x02;
    private static final int MAILS = 0x03;
    private static final int MAIL_ID = 0x04;
    private static final int MAIL_BODY_ID = 0x05;
    private static final int MAIL_ATTACHES = 0x06;
    private static final int MAIL_ATTACHE_ID = 0x07;
    private static final int COLLECTORS = 0x08;

    /**
     * The root code 0 is none of the codes above, so the bare authority URI, like any unmatched
     * one, ends in getType's default case.
     */
    private static UriMatcher sUriMatcher = new UriMatcher(0);

    static {
        // The first segment '*' matches any single text segment and '#' only a number. Example: a
        // path acc/folder/12 yields MAILS, acc/mail/abc yields MAIL_ID, and acc/mail/abc/body
        // yields MAIL_BODY_ID, because each pattern must match every segment.
        sUriMatcher.addURI(AUTHORITY, "/*/folder", FOLDERS);
        sUriMatcher.addURI(AUTHORITY, "/*/folder/#", MAILS);
        sUriMatcher.addURI(AUTHORITY, "/*/mail", MAILS_ALL);
        sUriMatcher.addURI(AUTHORITY, "/*/mail/*", MAIL_ID);
        sUriMatcher.addURI(AUTHORITY, "/*/mail/*/body", MAIL_BODY_ID);
        sUriMatcher.addURI(AUTHORITY, "/*/mail/*/attachments", MAIL_ATTACHES);
        sUriMatcher.addURI(AUTHORITY, "/*/mail/*/attachment/#", MAIL_ATTACHE_ID);
        sUriMatcher.addURI(AUTHORITY, "/*/collector", COLLECTORS);
    }

    /**
     * Each of these accessors returns exactly what getDao returns for its entity class, so each
     * may return null when the DAO cannot be created.
     */
    public static Dao<MailboxProfile, String> getAccountDao(Context context){
        return getDao(context, MailboxProfile.class);
    }

    public static Dao<AdvertisingBanner, Integer> getAdvertisingBannerDao(Context context) {
        return getDao(context, AdvertisingBanner.class);
    }

    public static Dao<AdsStatistic, Integer> getAdvertisingBannerStatisticDao(Context context) {
        return getDao(context, AdsStatistic.class);
    }

    public static Dao<BannersContent, Integer> getAdvertisingContentDao(Context context) {
        return getDao(context, BannersContent.class);
    }

    public static Dao<AdvertisingSettingsImpl, Integer> getAdvertisingSettingsDao(Context context) {
        return getDao(context, AdvertisingSettingsImpl.class);
    }

    public static Dao<AdvertisingUrl, Integer> getAdvertisingUrlDao(Context context) {
        return getDao(context, AdvertisingUrl.class);
    }

    public static Dao<Attach, String> getAttachDao(Context context) {
        return getDao(context, Attach.class);
    }

    public static Dao<AttachLink, Integer> getAttachLinkDao(Context context){
        return getDao(context, AttachLink.class);
    }

    public static Dao<AttachCloud, Integer> getCloudAttachmentsDao(Context context){
        return getDao(context, AttachCloud.class);
    }

    /**
     * Any SQLException from looking up the helper or creating the DAO is printed and turned into a
     * null result instead of being thrown to the caller.
     */
    private static <T, ID> Dao<T, ID> getDao(Context context, Class<T> clazz) {
        try {
            return getDataBaseHelper(context, AUTHORITY).obtainDao(clazz);
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Dao<FilterCondition, Integer> getFilterConditionsDao(Context context){
        return getDao(context, FilterCondition.class);
    }

    public static Dao<Filter, Integer> getFilterDao(Context context) {
        return getDao(context, Filter.class);
    }

    public static Dao<MailBoxFolder, Integer> getFoldersDao(Context context) {
        return getDao(context, MailBoxFolder.class);
    }

    public static Dao<MailMessageContent, Integer> getMailsContentDao(Context context) {
        return getDao(context, MailMessageContent.class);
    }

    public static Dao<MailMessage, Integer> getMailsDao(Context context) {
        return getDao(context, MailMessage.class);
    }

    public static Dao<MessageLabel, Integer> getMessageLabelDao(Context context){
        return getDao(context, MessageLabel.class);
    }

    public static Dao<NewMailPush, String> getNotificationsDao(Context context) {
        return getDao(context, NewMailPush.class);
    }

    public static Dao<MailThread, Integer> getThreadDao(Context context) {
        return getDao(context, MailThread.class);
    }

    public static Dao<MailThreadRepresentation, Integer> getThreadRepresentationDao(Context context) {
        return getDao(context, MailThreadRepresentation.class);
    }

    @Override
    public String getType(Uri uri) {
        LOG.d("getType()" + uri);

        // Single messages and bodies get item types, message lists get directory types, and the
        // folder type comes from MailBoxFolder.CONTENT_TYPE.
        switch (sUriMatcher.match(uri)) {
            case MAIL_ID:
                return "vnd.android.cursor.item/vnd.com.my.mailbox.content.mail_message";
            case MAIL_BODY_ID:
                return "vnd.android.cursor.item/vnd.com.my.mailbox.content.mail_message_content";
            case FOLDERS:
                return MailBoxFolder.CONTENT_TYPE;
            case MAILS_ALL:
            case MAILS:
                return "vnd.android.cursor.dir/vnd.com.my.mailbox.content.mail_message";
            default:
                // Codes with no case here, such as MAIL_ATTACHES, MAIL_ATTACHE_ID and COLLECTORS,
                // also reach this branch and throw.
                LOG.d("getType() fail");
                throw new IllegalArgumentException("Unknown uri " + uri);
        }
    }

    @Override
    public MailOrmLiteSqliteOpenHelper initHelper() {
        // Builds a new SqliteHelper on the provider's context on each call.
        return new SqliteHelper(getContext());
    }

    @Override
    public boolean onCreate() {
        LOG.d("onCreate()");
        // All startup work is left to OrmContentProvider; this override only adds the log line.
        return super.onCreate();
    }
}
