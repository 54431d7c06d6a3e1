/*
 * Storage creator that builds an InteractorAccessor over localDataManager; that field must be
 * assigned before create runs, or lateinit access throws.
 */
package ru.pelraro.ui.base

import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.march.internal.storage.DependencyObtainer
import ru.pelraro.ui.fragments.InteractorAccessor

internal class InteractorAccessorCreator : DependencyObtainer.Creator<InteractorAccessor> {
    lateinit var localDataManager: CommonDataManager

    override fun create(): InteractorAccessor {
        return InteractorAccessor(localDataManager)
    }
}
