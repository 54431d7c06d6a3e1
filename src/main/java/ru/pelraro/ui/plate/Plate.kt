/*
 * Builds a card view with an optional title, description, up to two buttons, a logo and a close
 * button, and hides each part that was not configured. Plate.Builder collects the settings, and
 * build() passes them to the private constructor, which seeds one listener list per button and one
 * for the close button. createView inflates a fresh view on every call and binds each part from
 * the stored settings. Clicks read the listener lists when they happen, so listeners added after
 * createView still fire.
 */
package ru.pelraro.ui.plate

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import ru.pelraro.ui.R
import ru.pelraro.ui.utils.OnClickListener
import ru.pelraro.ui.view.FontButton
import ru.pelraro.ui.view.FontTextView
import ru.pelraro.utils.resolveColorAttr
import ru.pelraro.utils.setMargins

/**
 * Only Builder can create instances; every setting is fixed after construction except the listener
 * lists.
 */
class Plate private constructor(
    private val context: Context,
    private val title: String? = null,
    private val description: String? = null,
    private val firstButtonConfig: ButtonConfig? = null,
    private val secondButtonConfig: ButtonConfig? = null,
    private val logoConfig: LogoConfig? = null,
    private @ColorInt val closeButtonTintColor: Int? = null,
    closeClickListener: OnClickListener? = null
) {

    /**
     * Listeners run in insertion order: the one from the builder or ButtonConfig first, then those
     * added later.
     */
    private val firstButtonListeners = mutableListOf<OnClickListener>()
    private val secondButtonListeners = mutableListOf<OnClickListener>()
    private val closeListeners = mutableListOf<OnClickListener>()

    init {
        if (closeClickListener != null) {
            closeListeners += closeClickListener
        }
        // ButtonConfig always carries a listener, a no-op by default, so a configured button
        // starts with one entry in its list.
        firstButtonConfig?.apply {
            firstButtonListeners += onClickListener
        }
        secondButtonConfig?.apply {
            secondButtonListeners += onClickListener
        }
    }

    /**
     * May be called before or after createView; a listener for a button that was never configured
     * is kept but never called, because no button is created for it.
     */
    fun addFirstButtonListener(listener: OnClickListener) {
        firstButtonListeners.add(listener)
    }

    fun addSecondButtonListener(listener: OnClickListener) {
        secondButtonListeners.add(listener)
    }

    fun addCloseListener(listener: OnClickListener) {
        closeListeners.add(listener)
    }

    /**
     * Inflates with the given parent and attach flag; when addToParent is true, LayoutInflater
     * returns the parent itself, so the lookups below search the parent's tree.
     */
    fun createView(parent: ViewGroup?, addToParent: Boolean): View {
        val root = LayoutInflater.from(context).inflate(R.layout.i, parent, addToParent)
        bindTitleAndDescription(root, title, description)
        val buttonsContainer = root.findViewById<ViewGroup>(R.id.n)
        // The container is hidden only when neither button is configured; with just one, addButton
        // skips the missing config.
        if (firstButtonConfig == null && secondButtonConfig == null) {
            buttonsContainer.visibility = View.GONE
        } else {
            // The first button is added before the second, which sets their order in the
            // container.
            addButton(buttonsContainer, firstButtonConfig, firstButtonListeners)
            addButton(buttonsContainer, secondButtonConfig, secondButtonListeners)
            buttonsContainer.visibility = View.VISIBLE
        }
        bindLogo(root)
        bindCloseButton(root)
        return root
    }

    class Builder(private val context: Context) {

        private var title: String? = null
        private var description: String? = null
        private var firstButtonConfig: ButtonConfig? = null
        private var secondButtonConfig: ButtonConfig? = null
        private var logoConfig: LogoConfig? = null
        private var closeButtonTintColor: Int? = null
        private var closeClickListener: OnClickListener? = null

        fun setTitle(title: String): Builder {
            this.title = title
            return this
        }

        fun setDescription(description: String): Builder {
            this.description = description
            return this
        }

        fun setLogo(logoConfig: LogoConfig): Builder {
            this.logoConfig = logoConfig
            return this
        }

        fun setFirstButton(buttonConfig: ButtonConfig): Builder {
            this.firstButtonConfig = buttonConfig
            return this
        }

        fun setSecondButton(buttonConfig: ButtonConfig): Builder {
            this.secondButtonConfig = buttonConfig
            return this
        }

        /**
         * Calling this is what makes the close button appear, because bindCloseButton shows it
         * only when a tint is set; the default tint is resolved from the builder's context theme
         * at call time.
         */
        fun setCloseButton(
            @ColorInt closeButtonTintColor: Int = context.resolveColorAttr(R.attr.g),
            closeClickListener: OnClickListener? = null
        ): Builder {
            this.closeButtonTintColor = closeButtonTintColor
            this.closeClickListener = closeClickListener
            return this
        }

        /**
         * Passes the current values, so one builder can build several plates; unset fields stay
         * null and their views are hidden.
         */
        fun build(): Plate = Plate(
            context,
            title,
            description,
            firstButtonConfig,
            secondButtonConfig,
            logoConfig,
            closeButtonTintColor,
            closeClickListener
        )
    }

    private fun addButton(
        buttonsContainer: ViewGroup,
        buttonConfig: ButtonConfig?,
        clickListeners: List<OnClickListener>
    ) {
        // Does nothing for a null config; the theme layout's root must be a FontButton, or the
        // cast below throws ClassCastException.
        buttonConfig?.apply {
            val layout = LayoutInflater.from(buttonsContainer.context)
                .inflate(theme.buttonLayout, buttonsContainer, false)
            val button = layout as FontButton
            button.text = text
            // The lambda holds the mutable list itself, so listeners added after this point are
            // included.
            button.setOnClickListener { notifyClickListeners(clickListeners, it) }
            buttonsContainer.addView(button)
        }
    }

    private fun notifyClickListeners(clickListeners: List<OnClickListener>, view: View) {
        clickListeners.forEach { it.onClick() }
    }

    /**
     * The tint goes on the image's current drawable; without a tint the view is hidden and gets no
     * click handler.
     */
    private fun bindCloseButton(view: View) {
        val closeButton = view.findViewById<AppCompatImageView>(R.id.r)
        if (closeButtonTintColor != null) {
            closeButton.drawable.setTint(closeButtonTintColor)
            closeButton.setOnClickListener { clickedView -> onCloseClicked(clickedView) }
            closeButton.visibility = View.VISIBLE
        } else {
            closeButton.visibility = View.GONE
        }
    }

    /**
     * Only notifies the listeners; hiding or removing the plate is left to them.
     */
    private fun onCloseClicked(view: View) {
        closeListeners.forEach {
            it.onClick()
        }
    }

    private fun bindLogo(view: View) {
        val logoView = view.findViewById<AppCompatImageView>(R.id.G)
        val logoConfig = logoConfig
        if (logoConfig != null) {
            logoView.run {
                setImageResource(logoConfig.logoRes)
                // Only the right and bottom margins come from the config; both default to 0.
                setMargins(
                    right = logoConfig.endMarginPx,
                    bottom = logoConfig.bottomMarginPx
                )
                visibility = View.VISIBLE
            }
        } else {
            logoView.visibility = View.GONE
        }
    }

    private fun bindTitleAndDescription(root: View, title: String?, description: String?) {
        // An empty string hides the text view just as null does.
        root.findViewById<FontTextView>(R.id.d0).apply {
            if (title.isNullOrEmpty()) {
                visibility = View.GONE
            } else {
                text = title
                visibility = View.VISIBLE
            }
        }

        root.findViewById<FontTextView>(R.id.w).apply {
            if (description.isNullOrEmpty()) {
                visibility = View.GONE
            } else {
                text = description
                visibility = View.VISIBLE
            }
        }
    }

    /**
     * The defaults give a BRAND-themed button whose click listener does nothing.
     */
    class ButtonConfig(
        val text: String,
        val theme: Theme = Theme.BRAND,
        val onClickListener: OnClickListener = OnClickListener { }
    ) {

        enum class Theme(val buttonLayout: Int) {
            BRAND(R.layout.c),
            LIGHT(R.layout.d)
        }
    }

    /**
     * Margins are in pixels and default to 0; bindLogo applies endMarginPx as the right margin.
     */
    class LogoConfig(
        @DrawableRes val logoRes: Int,
        private val heightPx: Int,
        private val widthPx: Int,
        val endMarginPx: Int = 0,
        val bottomMarginPx: Int = 0
    )
}
