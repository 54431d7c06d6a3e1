package com.vk.toggle.disabler

import org.json.JSONObject

/** Reports the toggles that [AutoFeatureDisablingSource] turned off after a crash. */
interface AutoFeatureDisablingReporter {

    /** [features]: the toggles, by key, that differ from the fallback set and were dropped. */
    fun featuresDisabled(features: Map<String, JSONObject>)
}
