/*
 * Adapts the configuration-loaded callback into a call on the keeper it was built with, forwarding
 * each load notification to BetaStateKeeperImpl.onConfigReady.
 */
package ru.pelraro.logic.betastate;

import androidx.annotation.NonNull;

import ru.pelraro.config.InitConfigurationRepoManager;

public final class BetaStateLoadListener implements InitConfigurationRepoManager.LoadActualConfigurationListener {

    @NonNull
    public final BetaStateKeeperImpl mKeeper;

    public BetaStateLoadListener(@NonNull BetaStateKeeperImpl keeperImpl) {
        mKeeper = keeperImpl;
    }

    @Override
    public final void onActualConfigurationLoaded() {
        BetaStateKeeperImpl.onConfigReady(mKeeper);
    }
}
