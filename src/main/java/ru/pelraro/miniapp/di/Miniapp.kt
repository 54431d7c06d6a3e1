package ru.pelraro.miniapp.di

import javax.inject.Qualifier

/**
 * Marks the mini apps' own bindings (their url provider, credentials exchanger, time spent
 * tracker) apart from the app's bindings of the same types.
 */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class Miniapp
