/*
 * Receives the outcome of an ad load: the content or an error.
 */
package ru.pelraro.logic.content.ad.impl

import ru.pelraro.data.entities.ad.AdvertisingContent

interface OnAdLoadedCallback {

    fun onContentLoaded(content: AdvertisingContent)

    fun onError()

}
