/*
 * Moves the cache to version 8 by wiping it. It deletes every top-level entry in the app's
 * external and internal cache directories, then drops image_parameters and recreates it empty. The
 * new table adds the cache_type and url columns and no longer has is_local_avatar.
 */
package ru.pelraro.imageloader.database.migration;

import android.content.Context;

import java.io.File;
import java.sql.SQLException;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.data.migration.Migration;
import ru.pelraro.data.migration.MigrationWithContext;
import ru.pelraro.utils.FileUtils;

public class DiskMigrationFrom7To8 extends MigrationWithContext implements Migration {
  protected DiskMigrationFrom7To8(Context context) {
    super(context);
  }

  /**
   * getExternalCacheDir can return null when external storage is unavailable, and listFiles
   * returns null when the directory cannot be read. Both cases are skipped, and only direct
   * children are handed to FileUtils.delete.
   */
  private void deleteFilesIn(File dir) {
    if (dir != null) {
      File[] files = dir.listFiles();
      if (files != null) {
        for (File file : files) {
          FileUtils.delete(file);
        }
      }
    }
  }

  @Override
  public void migrate(SQLiteDatabase db) throws SQLException {
    // The whole cache directories are cleared, so anything else the app keeps there is removed
    // too, not only image files.
    deleteFilesIn(getContext().getExternalCacheDir());
    deleteFilesIn(getContext().getCacheDir());

    db.execSQL("DROP TABLE IF EXISTS `image_parameters`");
    db.execSQL("CREATE TABLE image_parameters" +
        " ("
        + "_id TEXT PRIMARY KEY,"
        + "cache_type VARCHAR,"
        + "account TEXT,"
        + "size INTEGER,"
        + "_data TEXT,"
        + "avatar_email TEXT,"
        + "avatar_name TEXT,"
        + "expired_date INTEGER,"
        + "etag VARCHAR,"
        + "max_age INTEGER DEFAULT 0,"
        + "url VARCHAR"
        + ");");
  }
}
