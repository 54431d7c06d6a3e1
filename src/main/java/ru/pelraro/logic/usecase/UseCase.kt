package ru.pelraro.logic.usecase

import ru.pelraro.logic.content.DataManager

/**
 * Something a screen observes: results go to the callback (the last one given) until release.
 */
interface UseCase<L> {

    fun observe(callback: DataManager.Callback<L>?)

    fun release()
}
