/*
 * Adds an id column to mails_cloud_attachments and fills it for existing rows from each row's
 * download link, size and file name.
 */
package ru.pelraro.data.migration;

import androidx.annotation.NonNull;

import java.sql.SQLException;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class From193To194 implements Migration {

    private void updateAttachmentIds(@NonNull SQLiteDatabase db) {
        // A link "abc", size 10 and name "f.txt" give "/public/abc:10:f.txt". If any part is NULL,
        // SQLite's || makes the whole id NULL.
        db.execSQL("UPDATE `mails_cloud_attachments` SET id = '/public/' || download_link || ':' || size || ':' || file_name");

    }

    @Override
    public void migrate(@NonNull SQLiteDatabase db) throws SQLException {
        db.execSQL("ALTER TABLE `mails_cloud_attachments` ADD COLUMN `id` VARCHAR default ''");
        updateAttachmentIds(db);
    }
}
