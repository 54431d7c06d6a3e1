package com.vk.superapp.toggles

import android.content.Context
import com.vk.superapp.bridges.superappApi
import com.vk.superapp.core.SuperappConfig
import com.vk.superapp.core.utils.WebLogger
import com.vk.toggle.FeatureManager
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Loads the feature toggles that hold before anyone signs in (the anonymous toggles named in the
 * settings) on the kit's executor and puts them into [FeatureManager].
 */
class AnonymousFeatureManagerUtils(
    private val context: Context,
    private val executorProvider: SuperappConfig.ExecutorProvider
) {

    fun init(settings: SuperappConfig.AnonymousFeatureSettings) {
        if (!settings.isEnabled || settings.toggles.isEmpty()) return
        val executor = executorProvider.newSingleThreadExecutor(EXECUTOR_NAME)
        superappApi.account.getTogglesAnonym(settings.toggles)
            .subscribeOn(Schedulers.from(executor))
            .doFinally { executor.shutdown() }
            .subscribe({ answer ->
                FeatureManager.putToggles(answer.toggles.map { (key, enabled) -> FeatureManager.Toggle(key, enabled) })
            }, { WebLogger.e(it) })
    }

    private companion object {
        const val EXECUTOR_NAME = "superapp-anonymous-toggles"
    }
}
