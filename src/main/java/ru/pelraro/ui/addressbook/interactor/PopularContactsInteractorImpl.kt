package ru.pelraro.ui.addressbook.interactor

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.config.Configuration
import ru.pelraro.interactor.MostPriorityContactsInteractor
import ru.pelraro.march.interactor.Interactor

/**
 * The popular contacts row: the contacts come from the priority contacts interactor, the row's
 * switch and size from the configuration's popular contacts section.
 */
class PopularContactsInteractorImpl(
    private val mostPriorityContactsInteractor: MostPriorityContactsInteractor,
    private val config: Configuration.PopularContactSectionConfig,
    private val analytics: MailAppAnalytics
) : Interactor(), PopularContactsInteractor
