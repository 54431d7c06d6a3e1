package ru.pelraro.dependencies

import javax.inject.Qualifier

/**
 * The application's main logger, from which the features derive their own.
 */
@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class AppLogger
