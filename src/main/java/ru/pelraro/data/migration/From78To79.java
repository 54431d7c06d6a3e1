/*
 * Renames attachment files already on disk so their names use the sanitized attachment name. For
 * each of three attachment tables, migrate builds a context (table, name column, message-id
 * column) and a table-specific bridge whose computeHash gives the number that prefixes the file
 * name. migrateRows walks every row; processRow looks up the owning message's _id, account and
 * sender in mail_message_content, and renameAttachFile finds the directory and renames hash+name
 * to hash+sanitized name. No table rows are changed.
 */
package ru.pelraro.data.migration;

import android.content.Context;
import android.database.Cursor;
import android.util.Pair;

import java.io.File;
import java.sql.SQLException;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.logic.content.ExternalStorageUnavailableException;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.FileUtils;

@LogConfig(logLevel = Level.D, logTag = "From78To79")
public class From78To79 extends MigrationWithContext implements Migration {
	private static final Log LOG = Log.getLog(From78To79.class);
	protected From78To79(Context context) {
		super(context);
	}

	/**
	 * Hash for mais_attachlinks rows, built in order from name, content_type, size and
	 * download_link.
	 */
	private static class AttachLinkMigration extends AttachMigrationBridgeBase {
		private AttachLinkMigration(AttachMigrationContext context) {
			super(context);
		}

		@Override
		int computeHash(Cursor cursor) {
			return hashAttachment(cursor);
		}

		private int hashAttachment(Cursor cursor) {
			int result = 0;
			String name = readString(cursor, "name");
			// Each step is 31*result plus the field hash, and a null field adds 0, so column order
			// matters: name "a" (hash 97) with all other fields null gives 97, 3007, 93217, then
			// 2889727.
			result = 31 * result + (name != null ? name.hashCode() : 0);
			String contentType = readString(cursor, "content_type");
			result = 31 * result + (contentType != null ? contentType.hashCode() : 0);
			// Boxing the long makes Long.hashCode fold it into an int as (int)(v ^ (v >>> 32)),
			// the same formula MailAttachMigration writes out by hand.
			Long size = readLong(cursor, "size");
			result = 31 * result + (size != null ? size.hashCode() : 0);
			String downloadLink = readString(cursor, "download_link");
			result = 31 * result + (downloadLink != null ? downloadLink.hashCode() : 0);
			return result;
		}

	}

	/**
	 * Hash for mais_attachments rows over eight columns, among them the row's own _id and account;
	 * here size is read as a string, unlike the other two bridges.
	 */
	private static class MailAttachMigration extends AttachMigrationBridgeBase {
		private MailAttachMigration(AttachMigrationContext context) {
			super(context);
		}

		@Override
		int computeHash(Cursor cursor) {
			return hashMailRow(cursor);
		}

		public int hashMailRow(Cursor cursor) {
			int result = 0;
			String id = readString(cursor, "_id");
			result = 31 * result + (id != null ? id.hashCode() : 0);
			String account = readString(cursor, "account");
			result = 31 * result + (account != null ? account.hashCode() : 0);
			String name = readString(cursor, "name");
			result = 31 * result + (name != null ? name.hashCode() : 0);
			String size = readString(cursor, "size");
			result = 31 * result + (size != null ? size.hashCode() : 0);
			String urlName = readString(cursor, "url_name");
			result = 31 * result + (urlName != null ? urlName.hashCode() : 0);
			String contentType = readString(cursor, "content_type");
			result = 31 * result + (contentType != null ? contentType.hashCode() : 0);
			String host = readString(cursor, "host");
			result = 31 * result + (host != null ? host.hashCode() : 0);
			long originalBodyLen = readLong(cursor, "original_body_len");
			// Folds 64 bits into 32: for 0x100000005 the shift gives 0x1, the XOR gives
			// 0x100000004, and the int cast keeps 4.
			result = 31 * result + (int) (originalBodyLen ^ (originalBodyLen >>> 32));
			return result;
		}

	}

	/**
	 * Hash for mails_cloud_attachments rows; it follows the same scheme as AttachLinkMigration but
	 * reads file_name in place of name.
	 */
	private static class CloudAttachMigration extends AttachMigrationBridgeBase {
		private CloudAttachMigration(AttachMigrationContext context) {
			super(context);
		}

		private int hashAttachment(Cursor cursor) {
			int result = 0;
			String fileName = readString(cursor, "file_name");
			result = 31 * result + (fileName != null ? fileName.hashCode() : 0);
			String contentType = readString(cursor, "content_type");
			result = 31 * result + (contentType != null ? contentType.hashCode() : 0);
			Long size = readLong(cursor, "size");
			result = 31 * result + (size != null ? size.hashCode() : 0);
			String downloadLink = readString(cursor, "download_link");
			result = 31 * result + (downloadLink != null ? downloadLink.hashCode() : 0);
			return result;
		}

		@Override
		int computeHash(Cursor cursor) {
			return hashAttachment(cursor);
		}

	}

	/**
	 * In mais_attachments the file name is in name and the owning message id is in
	 * mMessageContent_id.
	 */
	private AttachMigrationContext mailAttachContext() {
		return new AttachMigrationContext.Builder().setTableName("mais_attachments").setColumnName("name").setIdColumn("mMessageContent_id").build();
	}

	private AttachMigrationContext attachLinksContext() {
		return new AttachMigrationContext.Builder().setTableName("mais_attachlinks").setColumnName("name").setIdColumn("messageContent_id").build();
	}

	/**
	 * The cloud table keeps its name in file_name and its message id in messageContent.
	 */
	private AttachMigrationContext cloudAttachContext() {
		return new AttachMigrationContext.Builder().setTableName("mails_cloud_attachments").setColumnName("file_name").setIdColumn("messageContent").build();
	}

	private void migrateAttachLinks(SQLiteDatabase db) {
		AttachMigrationContext context = attachLinksContext();
		AttachMigrationBridgeBase bridgeBase = new AttachLinkMigration(context);
		migrateRows(bridgeBase, db);
	}

	private void migrateMailAttachments(SQLiteDatabase db) {
		AttachMigrationContext context = mailAttachContext();
		AttachMigrationBridgeBase bridgeBase = new MailAttachMigration(context);
		migrateRows(bridgeBase, db);
	}

	private void migrateCloudAttachments(SQLiteDatabase db) {
		AttachMigrationContext context = cloudAttachContext();
		AttachMigrationBridgeBase bridgeBase = new CloudAttachMigration(context);
		migrateRows(bridgeBase, db);
	}

	/**
	 * Selects every column of the whole table and hands each row to processRow; on an empty table
	 * moveToFirst returns false and nothing runs, and the finally block closes the cursor even if
	 * a row throws.
	 */
	private void migrateRows(AttachMigrationBridgeBase bridgeBase, SQLiteDatabase db) {
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("SELECT * FROM " + bridgeBase.getTableName() + " ; ", null);
			if (cursor.moveToFirst()) {
				do {
					processRow(bridgeBase, db, cursor);
				} while (cursor.moveToNext());
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Reads the hash, name and message id from the current row before the cursor moves on. Only
	 * ExternalStorageUnavailableException is caught, so a storage outage skips that row and the
	 * loop goes on, while any other exception ends the migration.
	 */
	private void processRow(AttachMigrationBridgeBase bridgeBase, SQLiteDatabase db, Cursor cursor) {
		int hash = bridgeBase.computeHash(cursor);
		String name = bridgeBase.readAttachName(cursor);
		long messageId = bridgeBase.readRowId(cursor);
		// When no mail_message_content row matches, all three strings in the pair are null and are
		// passed on as such.
		Pair<String, Pair<String, String>> messageInfo = bridgeBase.queryMessageInfo(db, messageId);
		try {
			renameAttachFile(hash, name, messageInfo.first, messageInfo.second.first, messageInfo.second.second);
		} catch (ExternalStorageUnavailableException e) {
			LOG.d("error file update");
		}
	}

	/**
	 * A null directory means nothing is done; otherwise the file is renamed only if it exists
	 * under the raw name, e.g. hash 12345 and name "report.pdf" look for "12345report.pdf".
	 */
	private void renameAttachFile(int hash, String name, final String messageId, String account, String from) throws ExternalStorageUnavailableException {
		File dir = AttachPrefetchMigrationUtils.getAttachDirectory(getContext(), account, from, messageId);
		if (dir != null) {
			File file = new File(dir, hash + name);
			if (file.exists()) {
				// renameTo reports failure by returning false rather than throwing, so a failed
				// rename is only logged and the file keeps its old name.
				boolean success = file.renameTo(new File(dir, hash + FileUtils.sanitizeFileName(name)));
				LOG.d("result renaming : " + success);
			}
		}
	}

	/**
	 * The three tables are handled one after another, and each opens its own cursor over the full
	 * table.
	 */
	@Override
	public void migrate(SQLiteDatabase db) throws SQLException {
		migrateMailAttachments(db);
		migrateAttachLinks(db);
		migrateCloudAttachments(db);
	}

	/**
	 * Immutable description of one attachment table: its name, the column holding the attachment
	 * file name, and the column holding the owning message's id.
	 */
	static class AttachMigrationContext {

		private final String tableName;
		private final String columnName;
		private final String idColumn;

		private AttachMigrationContext(String tableName, String columnName, String idColumn) {
			this.tableName = tableName;
			this.columnName = columnName;
			this.idColumn = idColumn;
		}

		/**
		 * A field never set stays null in build(); each caller in this class sets all three.
		 */
		static class Builder {

			private String tableName;
			private String columnName;
			private String idColumn;

			AttachMigrationContext build() {
				return new AttachMigrationContext(tableName, columnName, idColumn);
			}

			Builder setTableName(String tableName) {
				this.tableName = tableName;
				return this;
			}

			Builder setColumnName(String columnName) {
				this.columnName = columnName;
				return this;
			}

			Builder setIdColumn(String idColumn) {
				this.idColumn = idColumn;
				return this;
			}

		}

		public String getColumnName() {
			return columnName;
		}

		public String getTableName() {
			return tableName;
		}

		public String getIdColumn() {
			return idColumn;
		}

	}

	/**
	 * Shared row access for one attachment table. Subclasses supply only computeHash, while the
	 * base reads the name and the message id through the context's column names and queries the
	 * message.
	 */
	abstract static class AttachMigrationBridgeBase {
		private final AttachMigrationContext context;
		AttachMigrationBridgeBase(AttachMigrationContext context) {
			this.context = context;
		}

		/**
		 * Columns are looked up by name on every call; getColumnIndex returns -1 for a name the
		 * query did not return.
		 */
		protected static long readLong(Cursor cursor, String columnName) {
			return cursor.getLong(cursor.getColumnIndex(columnName));
		}

		protected static String readString(Cursor cursor, String columnName) {
			return cursor.getString(cursor.getColumnIndex(columnName));
		}

		abstract int computeHash(Cursor cursor);

		String readAttachName(Cursor cursor) {
			return readString(cursor, context.getColumnName());
		}

		long readRowId(Cursor cursor) {
			return readLong(cursor, context.getIdColumn());
		}

		/**
		 * Returns (message _id, (account, from)), filtering mail_message_content by its id column;
		 * the _id read back, not the id passed in, goes on to the directory lookup.
		 */
		Pair<String, Pair<String, String>> queryMessageInfo(SQLiteDatabase db, long messageId) {
			Cursor cursor = null;
			Pair<String, Pair<String, String>> result;
			try {
				// from is backquoted because FROM is an SQL keyword; the value is then read under
				// the plain name "from".
				cursor = db.query("mail_message_content", new String[] {"_id", "account", "`from`"},
						"id = ?", new String[]{String.valueOf(messageId)}, null, null, null);
				String account = null;
				String from = null;
				String id = null;
				if (cursor.moveToFirst()) {
					account = readString(cursor, "account");
					from = readString(cursor, "from");
					id = readString(cursor, "_id");
				}
				result = new Pair<>(id, new Pair<>(account, from));
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			return result;
		}

		String getTableName() {
			return context.getTableName();
		}

	}
}
