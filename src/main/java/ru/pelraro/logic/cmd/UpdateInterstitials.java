/*
 * Saves an interstitial payload from the command's parameters in the local ORMLite database,
 * either creating the record or overwriting the stored one. Both paths copy location and timeout
 * from the parameters and save the location before the base class handles the record. They then
 * write fresh copies of the top-level statistics and of each provider with its statistics. On
 * update, the previously stored statistics, provider statistics and providers are deleted before
 * the new copies are written.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import androidx.annotation.NonNull;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import ru.pelraro.data.cmd.database.UpdatePubNativeResultCommand;
import ru.pelraro.data.entities.ad.AdLocation;
import ru.pelraro.data.entities.ad.AdsProvider;
import ru.pelraro.data.entities.ad.AdsStatistic;
import ru.pelraro.data.entities.ad.Interstitial;

public class UpdateInterstitials extends UpdatePubNativeResultCommand<Interstitial> {

    public UpdateInterstitials(Context context, @NonNull Interstitial content) {
        super(context, content);
    }

    @Override
    protected Interstitial newContent() {
        return new Interstitial();
    }

    private void saveLocation(AdLocation location) throws SQLException {
        Dao<AdLocation, Integer> locationDao = getDao(AdLocation.class);
        locationDao.createOrUpdate(location);
    }

    /**
     * Each parameter statistic becomes a new object linked to the interstitial and saved. The
     * interstitial's collection is replaced by these copies, and it is empty when the parameters
     * hold none.
     */
    private void saveStatistics(Interstitial interstitials) throws SQLException {
        Collection<AdsStatistic> statics = new ArrayList<>(getParams().getStatistics().size());
        for (AdsStatistic statistic : getParams().getStatistics()) {
            AdsStatistic adsStatistic = new AdsStatistic();
            statics.add(adsStatistic);
            copyStatistic(interstitials, statistic, adsStatistic);
        }

        interstitials.setStatistics(statics);
    }

    private void copyStatistic(Interstitial interstitields, AdsStatistic statistic, AdsStatistic adsStatistic) throws SQLException {
        adsStatistic.setInterstitial(interstitields);
        adsStatistic.mapFrom(statistic, adsStatistic);
        Dao<AdsStatistic, Integer> dao = getDao(AdsStatistic.class);
        dao.createOrUpdate(adsStatistic);
    }

    /**
     * Saves a copy of each parameter provider, linked to the interstitial, before copying that
     * provider's statistics. This way each statistic copy is linked to a provider that is already
     * written. The copied statistics are then set back on the provider copy.
     */
    private void saveProviders(Interstitial interstitials) throws SQLException {
        Collection<AdsProvider> providers = new ArrayList<>(getParams().getProviders().size());
        for (AdsProvider provider : getParams().getProviders()) {
            AdsProvider adsProvider = new AdsProvider();
            adsProvider.mapFrom(provider, adsProvider);
            adsProvider.setInterstitial(interstitials);
            providers.add(adsProvider);
            Dao<AdsProvider, Integer> dao = getDao(AdsProvider.class);
            dao.createOrUpdate(adsProvider);
            Collection<AdsStatistic> aliasStatistics = new ArrayList<>();
            for (AdsStatistic statistic : provider.getStatistics()) {
                AdsStatistic copy = new AdsStatistic();
                copy.mapFrom(statistic, copy);
                copy.setAdsProvider(adsProvider);
                aliasStatistics.add(copy);
                getDao(AdsStatistic.class).createOrUpdate(copy);
            }
            adsProvider.setStatistics(aliasStatistics);
        }

        interstitials.setProviders(providers);
    }

    @Override
    protected void createRecord(Dao<Interstitial, Long> dao, Interstitial interstitials) throws SQLException {
        Interstitial source = getParams();
        interstitials.setLocation(source.getLocation());
        interstitials.setTimeout(source.getTimeout());
        saveLocation(interstitials.getLocation());
        super.createRecord(dao, interstitials);
        saveStatistics(interstitials);
        saveProviders(interstitials);
    }

    @Override
    protected void updateRecord(Dao<Interstitial, Long> dao, Interstitial interstitial) throws SQLException {
        Interstitial source = getParams();
        interstitial.setLocation(source.getLocation());
        interstitial.setTimeout(source.getTimeout());
        saveLocation(interstitial.getLocation());
        super.updateRecord(dao, interstitial);

        // Statistics of the interstitial and of every provider are gathered into one list and
        // deleted before the provider rows. The collections are read here, before saveStatistics
        // and saveProviders replace them.
        List<AdsStatistic> statistics = new ArrayList<>(interstitial.getStatistics());
        ArrayList<AdsProvider> providers = new ArrayList<>(interstitial.getProviders());
        for (AdsProvider adsProvider : interstitial.getProviders()) {
            statistics.addAll(adsProvider.getStatistics());
        }
        getDao(AdsStatistic.class).delete(statistics);
        getDao(AdsProvider.class).delete(providers);
        saveStatistics(interstitial);
        saveProviders(interstitial);
    }
}
