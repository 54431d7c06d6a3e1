/*
 * Gives code outside Hilt injection access to the singleton ShrinkManager.
 */
package ru.pelraro.dependencies

import android.content.Context
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import ru.pelraro.logic.shrink.service.ShrinkManager

@EntryPoint
@InstallIn(SingletonComponent::class)
interface SettingsEntryPoint {

    companion object {
        /**
         * A static helper for Java callers. It resolves the entry point on the application's
         * component, so any Context belonging to the app works.
         */
        @JvmStatic
        fun getShrinkManager(context: Context): ShrinkManager =
            EntryPointAccessors.fromApplication(context, SettingsEntryPoint::class.java)
                .getShrinkManager()
    }

    fun getShrinkManager(): ShrinkManager
}
