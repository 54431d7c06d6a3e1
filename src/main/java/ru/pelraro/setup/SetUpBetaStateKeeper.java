package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.logic.betastate.BetaStateKeeper;
import ru.pelraro.logic.betastate.BetaStateKeeperImpl;
import ru.pelraro.utils.TimeUtils;

/**
 * Whether this install runs the beta build; it checks once the actual configuration is loaded.
 */
class SetUpBetaStateKeeper extends SetUpService<BetaStateKeeper> {

    SetUpBetaStateKeeper() {
        super(BetaStateKeeper.class);
    }

    @Override
    public BetaStateKeeper createService(MailApplication application) {
        return new BetaStateKeeperImpl(application, new TimeUtils.Time());
    }
}
