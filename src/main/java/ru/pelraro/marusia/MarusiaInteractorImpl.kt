/*
 * Decides whether the Marusia settings section is shown and publishes that as Show or Hide on
 * sectionStateChannel, once at creation and again on every mailbox context change. The data
 * manager calls it back only between onCreate and onDestroy, which add and remove the listener.
 * openMarusia does no work itself; it posts an event that observers turn into navigation.
 */
package ru.pelraro.marusia

import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.MailFeature
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.portal.DualModeService
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.interactor.Interactor
import ru.pelraro.portal.PortalManager

class MarusiaInteractorImpl constructor(
        private val dataManager: DataManager,
        private val portalManager: PortalManager
) : Interactor(), MarusiaInteractor, DataManager.ContextChangedListener {

    override val enabledChannel: DataChannel<Boolean> = createChannel()
    override val openEventChannel: DataChannel<Unit> = createEventChannel()
    override val errorChannel: DataChannel<Unit> = createEventChannel()
    override val sectionStateChannel: DataChannel<MarusiaInteractor.SectionState> = createChannel()

    private fun emitOpenEvent() {
        openEventChannel.post(Unit)
    }

    private fun isMarusiaAvailable(): Boolean {
        // Both the feature flag and the dual-mode check must pass; the flag is read for the data
        // manager's applicationContext, not for the context passed to onContextChanged.
        return dataManager.isFeatureEnabled(MailFeature.marusia, dataManager.applicationContext)
                && portalManager.dualModeChecker.isEnabled(DualModeService.MARUSIA)
    }

    private fun updateSection() {
        if (isMarusiaAvailable()) {
            sectionStateChannel.post(MarusiaInteractor.SectionState.ShowSection)
        } else {
            sectionStateChannel.post(MarusiaInteractor.SectionState.HideSection)
        }
    }

    override fun onContextChanged(context: MailboxContext?) {
        // The new context is ignored; availability is recomputed from scratch.
        updateSection()
    }

    override fun onCreate() {
        super.onCreate()
        // Posting before registering means the section state is set even if no context change ever
        // arrives.
        updateSection()
        dataManager.addContextListener(this)
    }

    override fun onDestroy() {
        // Undoes the registration from onCreate, so the data manager stops calling into this
        // interactor.
        dataManager.removeContextListener(this)
        super.onDestroy()
    }

    override fun openMarusia() {
        emitOpenEvent()
    }
}
