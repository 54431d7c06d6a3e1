package ru.pelraro.portal.kit.config

import android.content.Context
import ru.pelraro.portal.app.adapter.AppAdapter
import ru.pelraro.ui.portal.MailAppAdapter

/** The apps the portal is built from: the host's own mail app. */
class AppsSource(private val context: Context) : AppAdapterResolver {

    override fun resolve(): AppAdapter = MailAppAdapter(context)
}
