package ru.pelraro.logic.plates

/**
 * The look and the buttons of a plate that the server describes (a custom plate): theme, images,
 * texts, and the primary, secondary and close buttons with what each one does.
 */
class CustomPlateInfo(
    var theme: PlateTheme = PlateTheme.Auto,
    var imageUrl: String? = null,
    var avatar: String? = null,
    var backgroundImage: String? = null,
    var backgroundColor: String? = null,
    var header: TextInfo? = null,
    var text: TextInfo? = null,
    var textAccent: TextInfo? = null,
    var primaryButton: StyledButton? = null,
    var secondaryButton: StyledButton? = null,
    var closeButton: Button? = null,
    var isVisibleCloseButton: Boolean = false
) {

    /**
     * Auto follows the device's dark theme; Light and Dark keep one look whatever the device uses.
     */
    enum class PlateTheme { Auto, Light, Dark }

    class TextInfo(
        var text: String? = null,
        var formattedText: String? = null
    )

    /**
     * A button's payload says what a click does; a button with none does nothing.
     */
    open class Button(var payload: ButtonPayload? = null)

    /**
     * A button with a title; a null or empty fill colour takes the theme's colour.
     */
    class StyledButton(
        var title: String? = null,
        var fillColor: String? = null,
        payload: ButtonPayload? = null
    ) : Button(payload)

    /**
     * What a click does, tried in this order: launch the intent, run the action, open the link.
     */
    class ButtonPayload(
        var intentInfo: IntentInfo? = null,
        var action: CustomPlateButtonAction? = null,
        var link: Link? = null
    ) {

        /**
         * appendGet adds the app's tracking parameters to the url.
         */
        class Link(val url: String, val appendGet: Boolean = false)

        /**
         * An intent to launch; a component without a package is one of the app's own.
         */
        class IntentInfo(
            val action: String? = null,
            val uri: String? = null,
            val category: String? = null,
            val type: String? = null,
            val componentPackage: String? = null,
            val componentClassName: String? = null,
            val extras: Map<String, String> = emptyMap()
        )
    }
}
