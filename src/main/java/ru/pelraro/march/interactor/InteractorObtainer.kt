package ru.pelraro.march.interactor

/**
 * Gives a screen its interactor, made by creator the first time and kept for the given key.
 */
interface InteractorObtainer {

    fun <T : Interactor> obtain(clazz: Class<T>, creator: () -> T): T

    fun <T : Interactor> obtain(clazz: Class<T>, key: String, creator: () -> T): T
}
