package ru.pelraro.config.dto

import ru.pelraro.logic.plates.CustomPlate
import ru.pelraro.logic.plates.CustomPlateInfo
import ru.pelraro.mailapp.DTOConfiguration
import ru.pelraro.ui.fragments.adapter.PlateShowRuleProvider
import ru.pelraro.ui.presentation.Plate

/**
 * The configuration's promo plates (`promo.leeloo_plates`) as plates over the mail list: header,
 * text, picture and buttons (title, colour, a link or an intent to open). A plate's `type` names
 * its place (`message_list_popup`, otherwise the list's header); a button without a title is left
 * out; every plate can be closed. Each plate shows under the app's rules for custom plates; the
 * plates' served rules and statistics are not read.
 */
class DTOPlateMapper : DTOMapper<DTOConfiguration.Config.Promo, Collection<Plate>> {

    override fun map(from: DTOConfiguration.Config.Promo): Collection<Plate> = from.promoPlates.map { plate ->
        val primary = plate.primaryPlateButton
        val secondary = plate.secondaryPlateButton
        val close = plate.closeButton.payload
        CustomPlate(
            plate.id,
            Plate.Location.values().firstOrNull { it.name.equals(plate.type, ignoreCase = true) }
                ?: Plate.Location.MESSAGE_LIST_HEADER,
            CustomPlateInfo(
                imageUrl = plate.image.ifEmpty { null },
                header = CustomPlateInfo.TextInfo(plate.header),
                text = CustomPlateInfo.TextInfo(plate.text),
                primaryButton = primary.title.ifEmpty { null }?.let {
                    CustomPlateInfo.StyledButton(it, primary.color, payload(
                        primary.payload.link.url, primary.payload.intent.let { i -> intent(i.action, i.uri, i.mimeType, i.packageName) }))
                },
                secondaryButton = secondary.title.ifEmpty { null }?.let {
                    CustomPlateInfo.StyledButton(it, secondary.color, payload(
                        secondary.payload.link.url, secondary.payload.intent.let { i -> intent(i.action, i.uri, i.mimeType, i.packageName) }))
                },
                closeButton = CustomPlateInfo.Button(payload(close.link.url, close.intent.let { i -> intent(i.action, i.uri, i.mimeType, i.packageName) })),
                isVisibleCloseButton = true
            )
        ).apply { addShowRules(PlateShowRuleProvider.Custom().getShowRules(this)) }
    }

    private fun intent(action: String, uri: String, mimeType: String, packageName: String) =
        if (action.isEmpty() && uri.isEmpty()) null else CustomPlateInfo.ButtonPayload.IntentInfo(
            action.ifEmpty { null }, uri.ifEmpty { null }, null, mimeType.ifEmpty { null }, packageName.ifEmpty { null })

    private fun payload(url: String, intent: CustomPlateInfo.ButtonPayload.IntentInfo?) =
        if (url.isEmpty() && intent == null) null
        else CustomPlateInfo.ButtonPayload(intent, null, url.ifEmpty { null }?.let { CustomPlateInfo.ButtonPayload.Link(it) })
}
