/*
 * At startup, either clears the ad cache or loads cached ads, depending on whether the
 * configuration enables ads. When ads are on, the cache load is described by a banner request for
 * the current folder's location, carrying the screen size in pixels and the orientation.
 */
package ru.pelraro.setup;

import android.content.Context;
import android.content.res.Configuration;

import androidx.annotation.NonNull;

import ru.pelraro.MailApplication;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.cmd.database.AdvertisingContentInfo;
import ru.pelraro.data.cmd.database.BannersAdvertisingContentInfo;
import ru.pelraro.data.entities.ad.AdLocation;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.content.impl.DefaultDataManagerImpl;

public class SetUpAdCache implements SetUp {

    private AdvertisingContentInfo createAdCacheInfo(Context context, DefaultDataManagerImpl dataManager) {
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        // Only ORIENTATION_LANDSCAPE maps to LANDSCAPE; portrait, square and undefined all map to
        // PORTRAIT.
        BannersAdvertisingContentInfo.ScreenOrientation orientation = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? BannersAdvertisingContentInfo.ScreenOrientation.LANDSCAPE : BannersAdvertisingContentInfo.ScreenOrientation.PORTRAIT;
        return new BannersAdvertisingContentInfo(AdLocation.forFolder(dataManager.getCurrentFolderId()))
                .withMailListSize(screenWidth, screenHeight, orientation);
    }

    @Override
    public void setUp(@NonNull MailApplication application) {
        boolean mailDisabled = !ConfigurationRepository.from(application).getConfiguration().isAdsEnabled();
        // The cast assumes the shared data manager is the default implementation; any other
        // implementation makes it throw ClassCastException.
        DefaultDataManagerImpl dataManager = (DefaultDataManagerImpl) CommonDataManager.getInstance(application);
        if (mailDisabled) {
            dataManager.getAdsManager().clearCache();
        } else {
            dataManager.getAdsManager().getAdRepositoryImpl().loadFromCache(createAdCacheInfo(application, dataManager));
        }
    }

}
