/*
 * Moves IMAP provider settings out of four database tables into each account's user data, then
 * drops those tables. For each account, saveProviderInfo turns the account name into a domain
 * pattern and finds the matching service_info_id. getProviderInfo then builds one JSON object from
 * that id's domain patterns, folder name mappings and server entries, each read by its own query.
 * The object is stored as a string under "key_provider_info". The account pass must finish before
 * the DROP statements, because every query reads the tables they remove.
 */
package ru.pelraro.data.migration;

import android.accounts.Account;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.auth.BypassAccountManagerWrapper;
import ru.pelraro.logic.content.ImapDomainMatchInfo;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "From158To159")
public class From158To159 extends MigrationWithContext implements Migration {

    private static final Log LOG = Log.getLog(From158To159.class);

    public From158To159(Context context) {
        super(context);
    }

    /**
     * Collects the pattern of each row for the given service id into a JSON array, in the order
     * the query returns them. An id with no rows gives an empty array, which getProviderInfo then
     * leaves out.
     */
    private JSONArray getDomainMatchPatterns(SQLiteDatabase db, String serviceInfoId) {
        Cursor cursor = null;
        try {
            List<String> patterns = new ArrayList<>();
            cursor = db.query("imap_domains_match_info", new String[]{"pattern"}, "service_info_id = ?",
                    new String[]{serviceInfoId}, null, null, null);
            while (cursor.moveToNext()) {
                patterns.add(cursor.getString(0));
            }
            return new JSONArray(patterns);
        } finally {
            // The finally block closes the cursor even when the query or a read throws. The other
            // readers in this class follow the same pattern.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Builds a map from an app folder key to the folder's name at the service. Rows whose
     * folder_id getFolderNameById does not know are skipped, and so is every row when either
     * column is absent. If two rows carry the same known id, put keeps the later name.
     */
    private JSONObject getFolderNames(SQLiteDatabase db, String serviceInfoId) throws JSONException {
        Cursor cursor = null;
        try {
            JSONObject result = new JSONObject();
            cursor = db.query("imap_folders_names", null, "service_info_id = ?",
                    new String[]{serviceInfoId}, null, null, null);
            while (cursor.moveToNext()) {
                // getColumnIndex returns -1 for a missing column, which the check below treats as
                // "skip this row".
                int folderIndex = cursor.getColumnIndex("folder_id");
                int folderNameInServiceIndex = cursor.getColumnIndex("folder_name_in_service");
                if (folderIndex >= 0 && folderNameInServiceIndex >= 0) {
                    long folderId = cursor.getLong(folderIndex);
                    String folderName = getFolderNameById(folderId);
                    if (folderName != null) {
                        String folderNameInService = cursor.getString(folderNameInServiceIndex);
                        result.put(folderName, folderNameInService);
                    }
                }
            }
            return result;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Maps a fixed set of folder ids to the keys used in the "mailboxes" object; any other id
     * returns null, so the caller drops that row. For example, 950 gives "spam" and 951 gives
     * null.
     */
    @Nullable
    private String getFolderNameById(long id) {
        if (id == 500009L) {
            return "allmail";
        }
        if (id == 500002L) {
            return "trash";
        }
        if (id == 500000L) {
            return "sentmail";
        }
        if (id == 500001L) {
            return "drafts";
        }
        if (id == 950L) {
            return "spam";
        }
        return null;
    }

    /**
     * Adds up to three keys, "domain-match", "mailboxes" and "servers", each only when non-empty,
     * so an id with no rows anywhere yields an empty object. A JSONException is only logged, and
     * the partly filled object is still returned with the keys added before the failure.
     */
    private JSONObject getProviderInfo(SQLiteDatabase db, String serviceInfoId) {
        JSONObject info = new JSONObject();
        try {
            JSONArray domainMatchArray = getDomainMatchPatterns(db, serviceInfoId);
            if (domainMatchArray.length() > 0) {
                info.put("domain-match", domainMatchArray);
            }

            JSONObject folderNames = getFolderNames(db, serviceInfoId);
            if (folderNames.length() > 0) {
                info.put("mailboxes", folderNames);
            }

            JSONObject serverInfo = getServerInfo(db, serviceInfoId);
            if (serverInfo.length() > 0) {
                info.put("servers", serverInfo);
            }
        } catch (JSONException e) {
            LOG.e("Cannot parse when mapping provider info", e);
        }
        return info;
    }

    /**
     * Sorts server rows into "imap" and "smtp" arrays by their protocol column. A row is dropped
     * when the protocol column is absent, when none of the five copied columns exist (the object
     * stays empty), or when the protocol is any other value.
     */
    private JSONObject getServerInfo(SQLiteDatabase db, String serviceInfoId) throws JSONException {
        Cursor cursor = null;
        try {
            JSONObject result = new JSONObject();
            cursor = db.query("imap_server_info", null,"service_info_id = ?",
                    new String[]{serviceInfoId}, null, null, null);
            List<JSONObject> imapParams = new ArrayList<>();
            List<JSONObject> smtpParams = new ArrayList<>();
            while (cursor.moveToNext()) {
                JSONObject server = new JSONObject();

                // The host name goes through putStringValue, so it is copied even when empty,
                // while auth-mechanism goes through putString and is left out when empty.
                putStringValue(cursor, server, "host_name", "hostname");
                putInt(cursor, server, "port");
                putBoolean(cursor, server, "using_ssl", "ssl");
                putBoolean(cursor, server, "using_starttls", "starttls");
                putString(cursor, server, "auth_mechanism", "auth-mechanism");

                int index = cursor.getColumnIndex("protocol");
                if (index >= 0 && server.length() > 0) {
                    String protocol = cursor.getString(index);
                    if (protocol.equals("imap")) {
                        imapParams.add(server);
                    } else if (protocol.equals("smtp")) {
                        smtpParams.add(server);
                    }
                }
            }
            // An array is added only when it has entries, so a service with only IMAP servers has
            // no "smtp" key at all.
            if (imapParams.size() > 0) {
                result.put("imap", new JSONArray(imapParams));
            }
            if (smtpParams.size() > 0) {
                result.put("smtp", new JSONArray(smtpParams));
            }
            return result;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    // puts a non-empty string only
    private void putString(Cursor cursor, JSONObject object, String cursorKey, String key) throws JSONException {
        // A missing column and a null value both leave the key out, since TextUtils.isEmpty treats
        // null as empty.
        int index = cursor.getColumnIndex(cursorKey);
        if (index >= 0) {
            String value = cursor.getString(index);
            if (!TextUtils.isEmpty(value)) {
                object.put(key, value);
            }
        }
    }

    /**
     * Uses the same name for the column and the JSON key, so "port" is read from "port" and
     * written as "port".
     */
    private void putInt(Cursor cursor, JSONObject object, String key) throws JSONException {
        int index = cursor.getColumnIndex(key);
        if (index >= 0) {
            object.put(key, cursor.getInt(index));
        }
    }

    /**
     * Unlike putString, copies whatever the column holds, including an empty string.
     */
    private void putStringValue(Cursor cursor, JSONObject object, String cursorKey, String key) throws JSONException {
        int index = cursor.getColumnIndex(cursorKey);
        if (index >= 0) {
            object.put(key, cursor.getString(index));
        }
    }

    /**
     * Any positive integer becomes true, so 1 gives true while 0 or a negative value gives false.
     */
    private void putBoolean(Cursor cursor, JSONObject object, String cursorKey, String key) throws JSONException {
        int index = cursor.getColumnIndex(cursorKey);
        if (index >= 0) {
            object.put(key, cursor.getInt(index) > 0);
        }
    }

    /**
     * Only the first row matching the pattern is used. When no row matches, or the column is
     * missing, nothing is stored for this account.
     */
    private void saveProviderInfo(SQLiteDatabase db, AccountManagerWrapper accountManagerWrapper, Account account) {
        String pattern = ImapDomainMatchInfo.getDomainPattern(account.name);
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT service_info_id FROM imap_domains_match_info WHERE pattern = ?",
                    new String[]{pattern});
            if (cursor.moveToFirst()) {
                int index = cursor.getColumnIndex("service_info_id");
                if (index >= 0) {
                    // The id is read as a long and turned into a string because the query helpers
                    // take only String selection arguments.
                    String serviceInfoId = String.valueOf(cursor.getLong(index));
                    JSONObject providerInfo = getProviderInfo(db, serviceInfoId);
                    accountManagerWrapper.setUserData(account, "key_provider_info", providerInfo.toString());
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Only the accounts left by filterValidAccounts get provider info, and each is handled on its
     * own with the same database handle.
     */
    private void migrateAccounts(SQLiteDatabase db, Context context) {
        AccountManagerWrapper accountManagerWrapper = Authenticator.getAccountManagerWrapper(context.getApplicationContext());
        Account[] accounts = BypassAccountManagerWrapper.filterValidAccounts(accountManagerWrapper.getAccounts());
        for (Account account : accounts) {
            saveProviderInfo(db, accountManagerWrapper, account);
        }
    }

    @Override
    public void migrate(SQLiteDatabase db) throws SQLException {
        // save provider info into each account
        migrateAccounts(db, getContext());

        // delete tables
        db.execSQL("DROP TABLE `imap_provider_info`");
        // imap_provider_info was never read by this migration and is dropped along with the three
        // tables that were read.
        db.execSQL("DROP TABLE `imap_server_info`");
        db.execSQL("DROP TABLE `imap_folders_names`");
        db.execSQL("DROP TABLE `imap_domains_match_info`");
    }
}
