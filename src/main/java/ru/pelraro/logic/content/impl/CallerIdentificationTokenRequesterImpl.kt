package ru.pelraro.logic.content.impl

import android.content.Context
import ru.pelraro.calleridentification.CallerIdentificationTokenRequester

/**
 * Gets the caller identification service's token from the current mail account. Nothing asks for
 * one yet: the service's library is not part of the app.
 */
class CallerIdentificationTokenRequesterImpl(context: Context) : CallerIdentificationTokenRequester
