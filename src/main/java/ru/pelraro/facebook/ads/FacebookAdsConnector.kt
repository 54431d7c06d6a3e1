package ru.pelraro.facebook.ads

/**
 * The Facebook ads feature, found through the feature loader when a build ships it: it gives the
 * factory of the native ad views.
 */
interface FacebookAdsConnector {

    fun getViewFactory(): FacebookViewFactory
}
