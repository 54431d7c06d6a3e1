package ru.pelraro.dependencies

import javax.inject.Qualifier

/**
 * The dispatcher that view models run their work on.
 */
@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class ViewModelDispatcher
