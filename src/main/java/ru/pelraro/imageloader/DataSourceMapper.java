/*
 * Converts Glide's DataSource into the loader's own ImageDataSource values.
 */
package ru.pelraro.imageloader;

import com.bumptech.glide.load.DataSource;

public class DataSourceMapper {
    public static ImageLoader.ImageDataSource fromDataSource(DataSource dataSource) {
        // The mapping relies on ordinal positions in Glide's enum order: LOCAL, REMOTE,
        // DATA_DISK_CACHE, RESOURCE_DISK_CACHE and MEMORY_CACHE. Any other ordinal yields UNKNOWN.
        int ordinal = dataSource.ordinal();
        if (ordinal != 0) {
            if (ordinal == 1) {
                return ImageLoader.ImageDataSource.REMOTE;
            }
            if (ordinal != 2) {
                if (ordinal == 3) {
                    return ImageLoader.ImageDataSource.RESOURCE_DISK_CACHE;
                }
                if (ordinal != 4) {
                    return ImageLoader.ImageDataSource.UNKNOWN;
                }
                return ImageLoader.ImageDataSource.MEMORY_CACHE;
            }
            return ImageLoader.ImageDataSource.DATA_DISK_CACHE;
        }
        return ImageLoader.ImageDataSource.LOCAL;
    }
}
