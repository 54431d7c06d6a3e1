package com.vk.auth

import android.view.View
import com.vk.superapp.bridges.superappUiRouter

class DebugLogsOpener {

    /**
     * Открытие окна клиентских логов.
     *
     * @param view вью, на которое подписываем клики
     * @param clickCountToReaction количество кликов для открытия окна ошибок
     */
    fun openAfterFewClicks(view: View?, clickCountToReaction: Int = 5) {
        // The count lives in this listener's closure, so every call starts from zero. Once the
        // threshold is reached, each further click opens the logs.
        var clickCount = 0
        view?.setOnClickListener {
            ++clickCount
            if (clickCount >= clickCountToReaction) {
                superappUiRouter.openDebugLogs(it.context)
            }
        }
    }

    companion object
}
