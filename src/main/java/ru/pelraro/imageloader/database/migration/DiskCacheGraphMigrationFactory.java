/*
 * Declares the upgrade steps for the disk cache database. Versions 1 through 5 each get a step
 * straight to 6 that wipes the cached data, and after that 6→7 and 7→8 are single steps.
 */
package ru.pelraro.imageloader.database.migration;

import android.content.Context;

import ru.pelraro.data.migration.GraphMigrationFactory;

public class DiskCacheGraphMigrationFactory extends GraphMigrationFactory {

  public DiskCacheGraphMigrationFactory(Context context) {
    super(context);
  }

  @Override
  protected void collectMigrations(MigrationsCollector collector) {

    // Every version below 6 drops the cache and jumps straight to 6
    for (int i = 1; i < 6; i++) {
      collector.addMigration(new DropDiskCacheMigration(getContext()), i, 6);
    }

    // From a version below 6, these edges give a path to 8: for example, version 3 goes through
    // the drop step to 6, then 6→7, then 7→8.
    collector.addMigration(new DiskMigrationFrom6To7(getContext()), 6, 7);
    collector.addMigration(new DiskMigrationFrom7To8(getContext()), 7, 8);
  }
}
