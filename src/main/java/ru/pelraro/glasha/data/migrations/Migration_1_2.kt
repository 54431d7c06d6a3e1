/*
 * Room migration from schema version 1 to 2. It rebuilds folders_grants so that the old folder_id
 * column becomes the integer primary key id, by copying into a temp table, dropping the old table
 * and renaming the temp one. It then adds a unique index and creates user_grants, whose ids
 * reference folders_grants ids and whose rows are deleted along with them.
 */
package ru.pelraro.glasha.data.migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class Migration_1_2 : Migration(1, 2) {

    override fun migrate(database: SupportSQLiteDatabase) {
        /* start migration folders_grants table */
        // create folders_grants_temp table
        val createFoldersGrantsSchemaTempV2 = "CREATE TABLE folders_grants_temp(" +
          "id INTEGER PRIMARY KEY NOT NULL," +
          " account TEXT," +
          " owner_email TEXT NOT NULL," +
          " grants TEXT NOT NULL)"
        // SQLite's ALTER TABLE cannot change a table's primary key, so the new layout is built as
        // a separate table first.
        database.execSQL(createFoldersGrantsSchemaTempV2)
        // transfer the data from folders_grants to folders_grants_temp
        val refillFoldersGrantsTempV2 = "INSERT INTO folders_grants_temp(id, account, owner_email," +
          " grants) SELECT folders_grants.folder_id AS id, folders_grants.account, folders_grants" +
          ".owner_email, folders_grants.grants FROM folders_grants"
        // If two old rows share a folder_id, this insert fails on the primary key and the
        // migration aborts.
        database.execSQL(refillFoldersGrantsTempV2)
        // delete folders_grants table
        val dropFoldersGrantsOldV2 = "DROP TABLE folders_grants"
        database.execSQL(dropFoldersGrantsOldV2)
        // rename folders_grants_temp table to folders_grants table
        val renameFoldersGrantsTempTableToFoldersGrantsV2 = "ALTER TABLE folders_grants_temp " +
          "RENAME TO folders_grants"
        // The rename has to follow the drop, because the name folders_grants is taken until then.
        database.execSQL(renameFoldersGrantsTempTableToFoldersGrantsV2)
        // create index for folders_grants table
        val createFoldersGrantsIndex = "CREATE UNIQUE INDEX index_folders_grants_account_owner_email_id ON " +
          "folders_grants (account, owner_email, id)"
        database.execSQL(createFoldersGrantsIndex)
        /* end migration folders_grants table */

        /* start create user_grants table */
        val createUserGrants = "CREATE TABLE user_grants(id INTEGER PRIMARY KEY NOT NULL," +
          " owner_email TEXT NOT NULL, system_folders TEXT NOT NULL, permissions TEXT NOT NULL," +
          " FOREIGN KEY(id) REFERENCES folders_grants(id) ON UPDATE NO ACTION ON DELETE CASCADE )"
        // This runs after the rename so that the foreign key names the final folders_grants table
        // rather than the temp one.
        database.execSQL(createUserGrants)

        val createUserGrantsIndex = "CREATE UNIQUE INDEX index_user_grants_id_owner_email ON user_grants" +
          "(id, owner_email)"
        database.execSQL(createUserGrantsIndex)
        /* end create user_grants table*/
    }

}
