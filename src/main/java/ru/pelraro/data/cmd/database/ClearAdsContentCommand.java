/*
 * Empties every advertising table listed in tableClasses, runs on the "DATABASE" executor and
 * returns the total number of rows removed. The DAO passed to buildResponse is not used; each
 * table is cleared through the connection source of its own DAO. The params value is only the
 * command's own class, since the command takes no input.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import androidx.annotation.NonNull;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;

import ru.pelraro.data.entities.ad.AdLocation;
import ru.pelraro.data.entities.ad.AdsCard;
import ru.pelraro.data.entities.ad.AdsCardImage;
import ru.pelraro.data.entities.ad.AdsMailCategoryEntity;
import ru.pelraro.data.entities.ad.AdsProvider;
import ru.pelraro.data.entities.ad.AdsStatistic;
import ru.pelraro.data.entities.ad.AdsWhitelistEntity;
import ru.pelraro.data.entities.ad.AdvertisingBanner;
import ru.pelraro.data.entities.ad.AdvertisingParameters;
import ru.pelraro.data.entities.ad.AdvertisingSettingsImpl;
import ru.pelraro.data.entities.ad.BannersContent;
import ru.pelraro.data.entities.ad.Interstitial;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class ClearAdsContentCommand extends DatabaseCommandBase<Class<ClearAdsContentCommand>, BannersContent, Integer> {

    /**
     * The tables are cleared in this order. Each class needs an ORMLite DAO that getDao can
     * return, and an ad table is wiped only if it is listed here.
     */
    private final List<Class<?>> tableClasses = Arrays.asList(
            AdvertisingParameters.class,
            AdvertisingBanner.class,
            AdvertisingSettingsImpl.class,
            AdsProvider.class,
            AdsWhitelistEntity.class,
            AdsStatistic.class,
            AdLocation.class,
            BannersContent.class,
            Interstitial.class,
            AdsMailCategoryEntity.class,
            AdsCard.class,
            AdsCardImage.class);

    @Override
    @NonNull
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        return executorSelector.getExecutor("DATABASE");
    }

    public ClearAdsContentCommand(Context context) {
        super(context, BannersContent.class, ClearAdsContentCommand.class);
    }

    @Override
    public AsyncDbHandler.CommonResponse<BannersContent, Integer> buildResponse(@NonNull Dao<BannersContent, Integer> aDao) throws SQLException {
        int totalDeleted = 0;
        for (Class<?> tableClass : tableClasses) {
            Dao<?, ?> tableDao = getDao(tableClass);
            // clearTable deletes all rows but keeps the table. If one table throws, the loop
            // stops, and the tables already cleared stay empty.
            int rowsDeleted = TableUtils.clearTable(tableDao.getConnectionSource(), tableClass);
            totalDeleted += rowsDeleted;
        }
        return new AsyncDbHandler.CommonResponse<>(totalDeleted);
    }

}
