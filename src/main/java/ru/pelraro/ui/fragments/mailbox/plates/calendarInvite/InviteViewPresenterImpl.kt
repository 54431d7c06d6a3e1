/*
 * Turns the calendar invite metadata supplied by the plate owner into an ICSPlate and hands the
 * plate's root view to the view owner. The parsed plate is cached in a field: getPlate reuses it,
 * while isInviteAvailable parses again on every call and combines the result with a configuration
 * flag. Malformed JSON is reported through Assertions with the raw metadata and context details,
 * leaving the cache as it was.
 */
package ru.pelraro.ui.fragments.mailbox.plates.calendarInvite

import android.content.Context
import android.view.View

import org.json.JSONArray
import org.json.JSONException

import ru.pelraro.calendar.data.ICSPlate
import ru.pelraro.calendar.parser.ICSPlateParser
import ru.pelraro.calendar.tools.StringResourceResolver
import ru.pelraro.config.Configuration
import ru.pelraro.portal.app.adapter.logger.Logger
import ru.pelraro.ui.fragments.mailbox.plates.AbstractPlateDelegate
import ru.pelraro.util.asserter.Assertions
import ru.pelraro.util.asserter.Descriptions

internal class InviteViewPresenterImpl(
    private val context: Context,
    private val plateOwner: AbstractPlateDelegate.PlateOwner,
    private val plateViewOwner: AbstractPlateDelegate.PlateViewOwner,
    private val configuration: Configuration,
    private val logger: Logger,
):InviteViewPresenter {

    /**
     * Built once from the context's resources and handed to every new parser.
     */
    private val stringResourceResolver = StringResourceResolver(context.resources)
    /**
     * Last successful parse result; stays null until non-blank metadata parses.
     */
    private var plate: ICSPlate? = null

    /**
     * Returns the field, not a local: blank or null metadata yields whatever was cached earlier, a
     * JSONException keeps the previous value, and other exceptions reach the caller.
     */
    private fun parsePlate(): ICSPlate? {
        val icsPlateMetaInfo = plateOwner.getEventIcsMeta()
        val plateParser = ICSPlateParser(logger, stringResourceResolver)

        try {
            if (!icsPlateMetaInfo.isNullOrBlank()) {
                plate = plateParser.parse(JSONArray(icsPlateMetaInfo))
            }
        } catch (e: JSONException) {
            Assertions
                .createFor(context, "IcsPlateParseWithException")
                .fail(
                    "On fail convert ICS plate meta to JSONArray",
                    e,
                    Descriptions.combine(
                        Descriptions.text("Plate meta info = $icsPlateMetaInfo"),
                        Descriptions.fromContext(context)
                    )
                )
        }

        return plate
    }

    internal fun attachView(rootView: View) {
        plateViewOwner.addPlateView(rootView)
    }

    internal fun detachView(rootView: View) {
        plateViewOwner.removePlateView(rootView)
    }

    /**
     * Parses only while nothing is cached yet.
     */
    internal fun getPlate(): ICSPlate? =
        plate ?: parsePlate()

    /**
     * Parses again on each call, which also refreshes the cache; false when no plate results or
     * the web ICS config disallows invites.
     */
    internal fun isInviteAvailable(): Boolean =
        parsePlate() != null &&
            configuration.calendarPlatesConfig.webIcsPlate.isInviteAvailable
}
