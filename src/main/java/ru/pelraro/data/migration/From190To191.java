/*
 * Rebuilds profile_data so that email is declared UNIQUE. It deletes duplicates, renames the old
 * table, creates the new one, copies the rows back and drops the old table. The duplicates must go
 * first, or the copy would break the new constraint.
 */
package ru.pelraro.data.migration;

import androidx.annotation.NonNull;

import java.sql.SQLException;

import org.sqlite.database.sqlite.SQLiteDatabase;

/**
 *   For dealing with duplications of profiles due to lack of unique constraints on email in db
 */
public class From190To191 implements Migration {


    /**
     * Keeps the row with the smallest _id for each email. With rows 3 and 7 sharing one email, 7
     * is deleted. GROUP BY puts all NULL emails in one group, so only one NULL-email row survives.
     */
    private void removeDuplicateProfiles(@NonNull SQLiteDatabase db) {
        db.execSQL("DELETE FROM profile_data WHERE _id NOT IN " +
                " (SELECT min(_id) AS _id FROM profile_data GROUP BY email)");
    }

    private void renameProfileDataToOld(@NonNull SQLiteDatabase db) {
        db.execSQL("ALTER TABLE `profile_data` RENAME TO `profile_data_old`");
    }

    private void createProfileDataTable(@NonNull SQLiteDatabase db) {
        // IF NOT EXISTS cannot clash here, because the rename just before freed the name
        // profile_data.
        db.execSQL("CREATE TABLE IF NOT EXISTS `profile_data` (`birthdate` BIGINT , `email` VARCHAR UNIQUE, " +
                "`_id` INTEGER PRIMARY KEY AUTOINCREMENT , `is_phone_verified` SMALLINT , " +
                "`name` VARCHAR , `phone` VARCHAR , `surname` VARCHAR )");
    }

    private void copyIntoProfileData(@NonNull SQLiteDatabase db) {
        // The columns are listed in the new table's order, and _id is copied as well, so every
        // profile keeps its id.
        db.execSQL("INSERT INTO `profile_data` SELECT `birthdate`, `email`, `_id`, " +
                "`is_phone_verified`, `name`, `phone`, `surname` FROM `profile_data_old`");
    }

    /**
     * IF EXISTS lets this last step pass even if the old table is already gone.
     */
    private void dropOldProfileDataTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `profile_data_old`");

    }
    @Override
    public void migrate(@NonNull SQLiteDatabase db) throws SQLException {
        removeDuplicateProfiles(db);
        renameProfileDataToOld(db);
        createProfileDataTable(db);
        copyIntoProfileData(db);
        dropOldProfileDataTable(db);
    }

}
