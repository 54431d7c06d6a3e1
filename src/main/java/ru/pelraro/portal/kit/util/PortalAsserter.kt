package ru.pelraro.portal.kit.util

import android.content.Context
import ru.pelraro.portal.app.adapter.asserter.Asserter

/** The portal apps' asserter, reporting through the mail application. */
class PortalAsserter(private val context: Context) : Asserter
