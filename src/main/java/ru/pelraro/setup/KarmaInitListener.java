/*
 * Starts the karma manager once the initialized data manager reports it is ready, by passing the
 * held manager to a static setup method.
 */
package ru.pelraro.setup;

import ru.pelraro.logic.content.impl.InitializedDataManager;
import ru.pelraro.logic.karma.KarmaManager;

public final class KarmaInitListener implements InitializedDataManager.InitDataManagerListener {
    public final KarmaManager karmaManager;

    public KarmaInitListener(KarmaManager karmaManager) {
        this.karmaManager = karmaManager;
    }

    @Override // ru.pelraro.logic.content.impl.InitializedDataManager.InitDataManagerListener
    public final void onDataManagerInitialized() {
        // Tied to data manager initialization, not to configuration load.
        SetUpKarmaManager.startKarmaOnDataManagerInit(this.karmaManager);
    }
}
