/*
 * Supplies promo-sheet providers in five fixed slots, first through fifth. Each slot is built from
 * its own subset of the injected configuration, data, account, sorting, context and interactor
 * dependencies. Every getter constructs a new provider on each call and nothing is cached, so any
 * state a provider keeps lives in that provider's own storage rather than in this factory.
 */
package ru.pelraro.ui.promosheet

import android.content.Context
import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.config.Configuration
import ru.pelraro.kaspersky.KasperskyInteractor
import ru.pelraro.logic.content.DataManager
import ru.pelraro.ui.dialogs.metathreadpromo.MetaThreadsPromoSheetProvider
import ru.pelraro.ui.fragments.settings.smartsort.SmartSortManager
import ru.pelraro.ui.multiaccpromo.MultiAccPromoSheetProvider
import ru.pelraro.ui.promosheet.marusia.MarusiaPromoSheetProvider

class PromoSheetProviderFactoryImpl(
    private val config: Configuration,
    private val dataManager: DataManager,
    private val accountManagerWrapper: AccountManagerWrapper,
    private val smartSortManager: SmartSortManager,
    private val appContext: Context,
    private val kasperskyInteractor: KasperskyInteractor
) : PromoSheetProviderFactory {

    override fun getFirstProvider(): PromoSheetProvider = MarusiaPromoSheetProvider(appContext, config)

    override fun getSecondProvider(): PromoSheetProvider =
        NpcPromoSheetProvider(appContext, config, dataManager, accountManagerWrapper)

    override fun getThirdProvider(): PromoSheetProvider =
        MetaThreadsPromoSheetProvider(config, dataManager, smartSortManager, appContext)

    override fun getFourthProvider(): PromoSheetProvider =
        MultiAccPromoSheetProvider(appContext, config, dataManager)

    /**
     * The fifth slot gets only a nested section of the configuration plus the interactor, while
     * the other slots take the whole Configuration.
     */
    override fun getFifthProvider(): PromoSheetProvider =
        KasperskyPromoSheetProvider(kasperskyInteractor, config.kasperskyConfig)
}
