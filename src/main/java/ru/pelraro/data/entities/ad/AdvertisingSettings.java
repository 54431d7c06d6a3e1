/*
 * Read-only view of banner placement settings: first position, interval, prefetch distance, letter
 * threshold, refresh time and which folders may show banners.
 */
package ru.pelraro.data.entities.ad;

import java.io.Serializable;

public interface AdvertisingSettings extends Serializable {

    AdvertisingSettingsImpl.AllowedFolders getAllowedFolders();

    int getFirstPosition();

    int getInterval();

    long getLastRefresh();

    int getLetterInjectionMin();

    int getPrefetchDistance();

    boolean isFolderAllowed(long folderId);

}
