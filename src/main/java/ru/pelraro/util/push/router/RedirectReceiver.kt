/*
 * Routes notification taps. This receiver and RedirectActivity both build their handler through
 * createRouteHandler, which pairs one RedirectLogger with a redirect that tries three strategies
 * in turn. The composite handler gets the context, that same logger and the redirect.
 */
package ru.pelraro.util.push.router

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import ru.pelraro.util.push.router.handler.CompositeRouteHandler
import ru.pelraro.util.push.router.redirect.ActionIntentRedirect
import ru.pelraro.util.push.router.redirect.CustomTabRedirect
import ru.pelraro.util.push.router.redirect.PendingIntentRedirect
import ru.pelraro.util.push.router.redirect.RedirectAction
import ru.pelraro.webcomponent.chrometabs.CustomTabActionResolver

/**
 * Receives the taps on notification actions that open no screen.
 */
class RedirectReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        createRouteHandler(context).handle(intent)
    }

    companion object {

        /**
         * The handler of a tapped notification's intent: its own handling first, then the first
         * redirect whose extra the intent carries.
         */
        internal fun createRouteHandler(context: Context): CompositeRouteHandler {
            val logger = RedirectLogger()
            // Order matters: pending intent first, then action intent, then custom tab. The first
            // strategy whose navigate returns true wins.
            val strategies = listOf(
                PendingIntentRedirect(logger),
                ActionIntentRedirect(logger),
                CustomTabRedirect(context, CustomTabActionResolver(), logger)
            )
            val redirect = object : RedirectAction {
                override fun redirect(intent: Intent) {
                    // none stops at the first strategy returning true, so later ones are not
                    // tried. Only when all three decline is the miss logged with the intent's
                    // action.
                    if (strategies.none { it.navigate(intent) }) {
                        logger.log("No redirect for intent ${intent.action}")
                    }
                }
            }
            return CompositeRouteHandler(context, logger, redirect)
        }
    }
}
