/*
 * A settings row with a title, a subtitle and a switch, inflated into a horizontal LinearLayout
 * with its texts read from XML attributes. Its background comes from the theme's
 * settingsRowBackground attribute. Empty or blank text hides its view. The click listener set on
 * the row also makes the whole row clickable, so a tap anywhere flips the switch.
 */
package ru.pelraro.ui.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import kotlin.jvm.JvmOverloads
import ru.pelraro.ui.R

class SettingsSwitchView
@JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private val titleView: TextView
    private val subtitleView: TextView
    // Only the row's click listener changes the switch here; no method exposes or reads its
    // checked state.
    private val switchView: SwitchCompat

    init {
        // Views must be inflated before the lookups below, and the setters need those lookups done
        // first.
        inflate(context, R.layout.settings_switch_view, this)

        titleView = findViewById(R.id.settingsSwitchView_title)
        subtitleView = findViewById(R.id.settingsSwitchView_subtitle)
        switchView = findViewById(R.id.settingsSwitchView_switch)
        if (attrs != null) {
            val a = context.obtainStyledAttributes(attrs, R.styleable.SettingsSwitchView)
            setTitle(a.getText(R.styleable.SettingsSwitchView_title))
            setSubtitle(a.getText(R.styleable.SettingsSwitchView_subtitle))
            a.recycle()
        }

        orientation = HORIZONTAL
        applyThemeBackground()
        // A click anywhere on the row toggles the switch
        setOnClickListener { switchView.toggle() }
    }

    private fun applyThemeBackground() {
        val outValue = TypedValue()
        // With resolveRefs false, the attribute's resource id stays in data for
        // setBackgroundResource.
        context.theme.resolveAttribute(R.attr.settingsRowBackground, outValue, false)
        setBackgroundResource(outValue.data)
    }

    fun setSubtitle(value: CharSequence?) {
        // Null, empty or whitespace-only text hides the subtitle.
        subtitleView.visibility = if (value.isNullOrBlank()) GONE else VISIBLE
        subtitleView.text = value
    }

    fun setTitle(value: CharSequence?) {
        titleView.visibility = if (value.isNullOrBlank()) GONE else VISIBLE
        titleView.text = value
    }
}
