/*
 * Exposes an AppHost to code that holds the implementing object.
 */
package ru.pelraro.portal.app.adapter

interface AppHostHolder {
    fun getAppHost(): AppHost
}
