package ru.pelraro.calleridentification.sdk

import android.content.Context
import ru.pelraro.calleridentification.CallerIdentificationSdk
import ru.pelraro.calleridentification.CallerIdentificationTokenRequester

/**
 * The caller identification service, signed in with the token the requester gets from the mail
 * account. The service's own library is not part of the app, so it identifies no caller.
 */
class CallerIdentificationSdkImpl(
    context: Context,
    tokenRequester: CallerIdentificationTokenRequester
) : CallerIdentificationSdk
