/*
 * Storage creator whose create call returns a new, separate CompositeAccessProcessor each time it
 * runs.
 */
package ru.pelraro.ui.base

import ru.pelraro.logic.content.CompositeAccessProcessor
import ru.pelraro.march.internal.storage.DependencyObtainer

internal class CompositeAccessProcessorCreator : DependencyObtainer.Creator<CompositeAccessProcessor> {

    override fun create(): CompositeAccessProcessor {
        return CompositeAccessProcessor()
    }
}
