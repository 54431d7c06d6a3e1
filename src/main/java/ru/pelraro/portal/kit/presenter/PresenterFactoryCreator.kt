/*
 * Each call returns a new PresenterFactoryImpl, callable statically from Java.
 */
package ru.pelraro.portal.kit.presenter

object PresenterFactoryCreator {

    @JvmStatic
    fun create(): PresenterFactory = PresenterFactoryImpl()
}
