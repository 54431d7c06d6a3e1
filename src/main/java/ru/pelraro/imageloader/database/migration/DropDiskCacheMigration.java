/*
 * Wipes the cache when upgrading from versions below 6. It deletes all rows of image_parameters
 * but keeps the table and its schema, then deletes the top-level entries of the external and
 * internal cache directories.
 */
package ru.pelraro.imageloader.database.migration;

import android.content.Context;

import java.io.File;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.data.migration.Migration;
import ru.pelraro.data.migration.MigrationWithContext;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.FileUtils;

@LogConfig(logLevel = Level.D, logTag = "DropDiskCacheMigration")
class DropDiskCacheMigration extends MigrationWithContext implements Migration {

    private static final Log log = Log.getLog(DropDiskCacheMigration.class);

    protected DropDiskCacheMigration(Context context) {
        super(context);
    }

    /**
     * Skips a null directory or a null listing. Only direct children are passed to
     * FileUtils.delete.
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
    public void migrate(SQLiteDatabase db) {
        log.d("start drop migration");
        // The rows are deleted before the files, so the table is empty even if file deletion stops
        // partway.
        db.execSQL("DELETE FROM 'image_parameters';");
        deleteFilesIn(getContext().getExternalCacheDir());
        deleteFilesIn(getContext().getCacheDir());
    }
}
