package ru.pelraro.ads.di

import javax.inject.Qualifier

/**
 * Marks the ads' own logger, from which each ads component takes a child logger with its tag.
 */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class AdLogger
