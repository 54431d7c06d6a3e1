package ru.pelraro.portal.app.adapter

interface AppHostHolder {
    val appHost: AppHost
}
