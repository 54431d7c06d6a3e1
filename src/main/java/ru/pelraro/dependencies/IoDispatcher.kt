package ru.pelraro.dependencies

import javax.inject.Qualifier

/**
 * The dispatcher for blocking input and output.
 */
@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class IoDispatcher
