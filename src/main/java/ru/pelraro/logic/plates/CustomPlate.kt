package ru.pelraro.logic.plates

import android.content.Context
import ru.pelraro.data.entities.ad.AdsStatistic
import ru.pelraro.ui.fragments.adapter.PlatePendingAction
import ru.pelraro.ui.presentation.EventsAcceptor
import ru.pelraro.ui.presentation.Plate
import ru.pelraro.ui.presentation.ViewModelMapper

/**
 * A plate the server describes (the configuration's promo plates): its texts, picture and buttons
 * are its [CustomPlateInfo], each button runs what its payload says. Every button ends the plate:
 * it neither stays visible after its action nor is shown again in place of its secondary button.
 * Its show rules take the plate's events.
 */
class CustomPlate(
    private val id: String,
    private val location: Plate.Location,
    private val customInfo: CustomPlateInfo
) : Plate {

    private val showRules = mutableListOf<ShowRule>()

    override fun addShowRules(collection: Collection<ShowRule>) {
        showRules += collection
    }

    override fun acceptEvent(event: EventsAcceptor.Event) {
        showRules.forEach { it.onEvent(event) }
    }

    override fun getCloseAction(): PlatePendingAction =
        PlatePendingAction.CombineAction(PlatePendingAction.CustomPlateClose(), PlatePendingAction.CustomPlateAction.closeAction())

    override fun getCustomInfo(): CustomPlateInfo = customInfo

    override fun getClickAction(): PlatePendingAction = PlatePendingAction.CustomPlateAction.primaryAction()

    override fun getShowAction(): PlatePendingAction = PlatePendingAction.CustomPlateAction.secondaryAction()

    override fun getActionText(context: Context): String = customInfo.primaryButton?.title.orEmpty()

    override fun getActionTextRes(): Int = 0

    override fun getDescriptionText(context: Context): String = customInfo.text?.text.orEmpty()

    override fun getIconRes(): Int = 0

    override fun getId(): String = id

    override fun getImageUrl(): String? = customInfo.imageUrl

    override fun getLabel(): String = customInfo.header?.text.orEmpty()

    override fun getLocation(): Plate.Location = location

    override fun getMessage(context: Context): String = customInfo.text?.text.orEmpty()

    override fun getShowRules(): List<ShowRule> = showRules

    override fun getStatistics(): List<AdsStatistic> = emptyList()

    override fun getSubtitle(): String? = null

    override fun getTitle(): String = id

    override fun getTitleRes(): Int = 0

    override fun getType(): PlateType = PlateType.CUSTOM

    override fun getViewModelMapper(): ViewModelMapper = ViewModelMapper.CustomPlateViewModelMapper()

    override fun isClosable(): Boolean = false

    override fun isVisible(): Boolean = false

    /** The plate keeps no state of its own: its rules count what happened to it. */
    override fun markShown() = Unit
}
