/*
 * Adapts an SDK AdError to FbAdError, reading its code and message on each call and handing it
 * back through wrapped().
 */
package ru.pelraro.facebook.ads.impl.sdk

import com.facebook.ads.AdError

import ru.pelraro.facebook.ads.impl.FbEntityWrapper
import ru.pelraro.facebook.ads.sdk.FbAdError

internal class AdErrorWrapper(private val adError: AdError) : FbAdError, FbEntityWrapper<AdError> {

    override fun getErrorCode(): Int = adError.errorCode

    override fun getErrorMessage(): String? = adError.errorMessage

    override fun wrapped(): AdError = adError

}
