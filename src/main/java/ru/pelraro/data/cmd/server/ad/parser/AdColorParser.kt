/*
 * Copies ad color strings from JSON objects into the wrapped AdsProvider, with separate day and
 * night variants. fillCta and fillCtaNight read three call-to-action colors from one object.
 * fillMainColors looks up each key in several places and passes the chosen string to an
 * AdsProvider setter. A value is written only if Color.parseColor accepts it, so missing or bad
 * values leave the provider's earlier value unchanged.
 */
package ru.pelraro.data.cmd.server.ad.parser

import android.graphics.Color
import org.json.JSONException
import org.json.JSONObject
import ru.pelraro.data.entities.ad.AdsProvider
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "AdsProviderParser", logLevel = Level.D)
class AdColorParser(val provider: AdsProvider) {
    private val log: Log = Log.getLog(AdsProviderParser::class.java)

    /**
     * Day-mode setters. The caller picks which JSON object holds the call-to-action colors.
     */
    fun fillCta(cta: JSONObject) {
        applyColors(cta, { provider.ctaBorderColor = it }, { provider.ctaColor = it }, { provider.ctaBtnBgColor = it })
    }

    fun fillCtaNight(cta: JSONObject) {
        applyColors(cta, { provider.ctaBorderColorNight = it }, { provider.ctaColorNight = it }, { provider.ctaBtnBgColorNight = it })
    }

    /**
     * Only top-level keys of the given object are read. Each of the three keys is checked on its
     * own, so one bad color does not block the others.
     */
    private fun applyColors(json: JSONObject, setBorder: (String) -> Unit, setColor: (String) -> Unit, setBg: (String) -> Unit) {
        val border = json.optString("border_color")
        if (isValidColor(border)) {
            setBorder(border)
        }
        val color = json.optString("color")
        if (isValidColor(color)) {
            setColor(color)
        }
        val background = json.optString("background")
        if (isValidColor(background)) {
            setBg(background)
        }
    }

    /**
     * For each key, the day value comes from extras or the root, and the night value comes from
     * the nightmode objects. For example, with
     * {"extras":{"frame_color":"#000000"},"frame_color":"#FFFFFF"}, the stroke color becomes
     * "#000000".
     */
    fun fillMainColors(root: JSONObject) {
        applyKeyColor(root, "content_bg_color", { provider.setBgColor(it) }, { provider.setBgColorNight(it) })
        applyKeyColor(root, "progress_text_color", { provider.setProgressTextColor(it) }, { provider.setProgressTextColorNight(it) })
        applyKeyColor(root, "progress_text_frame_color", { provider.setProgressTextFrameColor(it) }, { provider.setProgressTextFrameColorNight(it) })
        applyKeyColor(root, "progress_color", { provider.setProgressColor(it) }, { provider.setProgressColorNight(it) })
        applyKeyColor(root, "frame_color", { provider.setStrokeColor(it) }, { provider.setStrokeColorNight(it) })
        applyKeyColor(root, "admark_color", { provider.setAdMarkTextColor(it) }, { provider.setAdMarkTextColorNight(it) })
        applyKeyColor(root, "title_color", { provider.setSubjectTextColor(it) }, { provider.setSubjectTextColorNight(it) })
        applyKeyColor(root, "adtext_color", { provider.setSnippetTextColor(it) }, { provider.setSnippetTextColorNight(it) })
        applyKeyColor(root, "adico_bg_color", { provider.setAvatarBorderColor(it) }, { provider.setAvatarBorderColorNight(it) })

        applyKeyColor(root, "google_admark_color", { provider.setAdMarkTextColorGoogle(it) }, { provider.setAdMarkTextColorGoogleNight(it) })
        applyKeyColor(root, "google_admark_background", { provider.setGoogleAdLabelBgColor(it) }, { provider.setGoogleAdLabelBgColorNight(it) })
    }

    /**
     * A null value and an invalid value both skip the setter. The day and night values are handled
     * independently.
     */
    private fun applyKeyColor(json: JSONObject, key: String, setter: (String) -> Unit, setterNight: (String) -> Unit) {
        val value = getExtraValue(json, key)
        if (value != null) {
            if (isValidColor(value)) {
                setter(value)
            }
        }
        val nightValue = getNightModeValue(json, key)
        if (nightValue != null) {
            if (isValidColor(nightValue)) {
                setterNight(nightValue)
            }
        }
    }

    /**
     * The provider receives the original string, not the parsed int. Color.parseColor throws on
     * text such as "#12", which is logged and yields false.
     */
    private fun isValidColor(src: String): Boolean {
        if (src.isEmpty()) {
            return false
        } else {
            return try {
                Color.parseColor(src)
                true
            } catch (e: RuntimeException) {
                log.e("Failed to parse $src", e)
                false
            }
        }
    }

    // A non-blank value under "extras" wins over the one at the root.
    private fun getExtraValue(root: JSONObject, key: String): String? {
        return try {
            // optString gives "" for a missing key, so a blank value falls back to the root. If
            // the root lacks the key too, "" is returned, and isValidColor rejects it.
            val nightmode = root.optJSONObject("extras")?.optString(key)
            if (!nightmode.isNullOrBlank()) {
                nightmode
            } else {
                root.optString(key)
            }
        } catch (e: JSONException) {
            log.e("Failed to parse key $key", e)
            null
        }
    }

    // A non-blank value under "extras.nightmode" wins over the one under the root "nightmode".
    private fun getNightModeValue(root: JSONObject, key: String): String? {
        return try {
            val nightmode = root.optJSONObject("extras")?.optJSONObject("nightmode")?.optString(key)
            if (!nightmode.isNullOrBlank()) {
                nightmode
            } else {
                // This yields null when the root has no "nightmode" object.
                root.optJSONObject("nightmode")?.optString(key)
            }
        } catch (e: JSONException) {
            log.e("Failed to parse key $key", e)
            null
        }
    }

    companion object
}
