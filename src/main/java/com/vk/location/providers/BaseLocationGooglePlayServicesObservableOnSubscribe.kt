/*
 * Configures the Google Play services observable base with only the LocationServices API and
 * leaves the emitted type T to subclasses.
 */
package com.vk.location.providers

import android.content.Context
import com.google.android.gms.common.api.Api
import com.google.android.gms.location.LocationServices

abstract class BaseLocationGooglePlayServicesObservableOnSubscribe<T : Any>(
    ctx: Context
) : BaseGooglePlayServicesObservableOnSubscribe<T>(ctx, arrayOf<Api<*>>(LocationServices.API))
