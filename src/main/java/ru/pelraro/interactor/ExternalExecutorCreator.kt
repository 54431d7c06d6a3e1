/*
 * An IoExecutorCreator implementation constructed with a DataManager and no body.
 */
package ru.pelraro.interactor

import ru.pelraro.error_resolver.IoExecutorCreator
import ru.pelraro.logic.content.DataManager

internal class ExternalExecutorCreator (private val dataManager: DataManager) : IoExecutorCreator
