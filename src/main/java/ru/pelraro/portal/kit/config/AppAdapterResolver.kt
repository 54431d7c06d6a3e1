package ru.pelraro.portal.kit.config

import ru.pelraro.portal.app.adapter.AppAdapter

/** Gives the portal the app adapter that the host application brings along. */
interface AppAdapterResolver {

    fun resolve(): AppAdapter
}
