/*
 * Decides whether a promo dialog should appear on a ready mail screen, and shows it. onViewReady
 * reads promo configs, keeps those for the screen's location, filters them through a per-feature
 * preference flag and the configured conditions, then picks the first whose target view exists. It
 * looks up that feature's text and adds a dialog fragment. disablePromo sets the same preference
 * flag to false, so the feature is skipped afterwards.
 */
package ru.pelraro.ui.fragments.mailbox.promodialog

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import android.view.View
import ru.pelraro.config.Configuration
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.cache.ResourceMemcacheImpl
import ru.pelraro.logic.markdown.ConditionChecker
import ru.pelraro.logic.markdown.expression.ExpressionEvaluator
import ru.pelraro.ui.fragments.mailbox.MailViewFragment
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "DialogPromoManagerImpl")
class DialogPromoManagerImpl(private val context: Context) : DialogPromoManager {

    private val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

    /**
     * Empty conditions pass. Otherwise each condition is first evaluated with ConditionChecker,
     * and only the ones that fail there are handed to a PromoConditionChecker built on the screen,
     * whose checkAll decides the result.
     */
    private fun passesConditions(config: Configuration.PromoFeatureConfig, mailView: DialogPromoManager.MailView): Boolean {
        if (config.conditions.isEmpty()) return true

        val conditionChecker = ConditionChecker(context)
        val unusedConditions = config.conditions.filter { ExpressionEvaluator(conditionChecker).evaluate(it).not() }

        if (unusedConditions.isEmpty()) return true

        val variableFactory = PromoConditionChecker(mailView)
        return variableFactory.checkAll(unusedConditions)
    }

    /**
     * The flag defaults to true for a feature that was never disabled. Because of &&, conditions
     * are not evaluated once disablePromo has cleared the flag. The key prefix must match the one
     * in disablePromo.
     */
    private fun shouldPromote(config: Configuration.PromoFeatureConfig, mailView: DialogPromoManager.MailView) =
        preferences.getBoolean("need_to_promote_feature_" + config.name, true)
                && passesConditions(config, mailView)

    private fun findPromoView(promoViewId: String, mailView: DialogPromoManager.MailView): View? {
        // Resolves the configured id name to a resource id in the app package before searching the
        // screen's views.
        return mailView.findViewById(mailView.context.resources.getIdentifier(promoViewId, "id", mailView.context.packageName))
    }

    private fun showPromoDialog(mailView: DialogPromoManager.MailView,
                                promoText: String,
                                promoFeatureConfig: Configuration.PromoFeatureConfig) {
        val fragMan = mailView.fragmentManager ?: return
        // The shared tag keeps a second promo dialog from being added through this fragment
        // manager while one is attached.
        if (fragMan.findFragmentByTag("dialog_promote_feature") != null) {
            return
        }

        val promoDialog = PromoteViewDialog.newInstance(
            featureName = promoFeatureConfig.name,
            promotedViewId = mailView.context.resources.getIdentifier(
                promoFeatureConfig.promotedViewId,
                "id",
                mailView.context.packageName
            ),
            promoText = promoText,
            iconUrl = promoFeatureConfig.iconUrl,
            hasPromoArrow = promoFeatureConfig.isArrowEnabled
        )
        fragMan.beginTransaction().add(promoDialog, "dialog_promote_feature").commit()
    }

    override fun onViewReady(mailView: DialogPromoManager.MailView) {
        val featuresConfig = ConfigurationRepository.from(context).configuration.promoFeatureConfigs
        val stringConfig = ConfigurationRepository.from(context).configuration.stringsMemcache

        log.d("OnViewReady! MailView: $mailView")

        if (!mailView.canShowPromo()) {
            log.d("Current view is promoted already, returning")
            return
        }

        // Only MailViewFragment screens are mapped to a location, and any other MailView
        // implementation throws here.
        val viewSpecificPromos = when (mailView) {
            is MailViewFragment -> {
                featuresConfig.filter { it.location == Configuration.PromoFeatureConfig.Location.MAILVIEW_FRAGMENT }
            }
            else -> throw IllegalStateException("You have to add another branch here for your interface implementation!")
        }
        log.d("Searching for features that should be promoted... For current screen there are ${viewSpecificPromos.size} promo")

        val promotedFeatures = viewSpecificPromos
            .filter { shouldPromote(it, mailView) }
        log.d("Promoted features size: ${promotedFeatures.size}")

        // The first feature in config order whose view is present wins. For example, if the first
        // feature is disabled and the second one's view is missing, the third is shown.
        val promoFeature = promotedFeatures.firstOrNull {
            findPromoView(it.promotedViewId, mailView) != null
        }
        log.d("Target promo: $promoFeature")

        promoFeature?.let {
            val promoText = stringConfig.getString(
                ResourceMemcacheImpl.stringKey(promoFeature.promoTextDynamicStringKey),
                mailView.context.resources.configuration
            )

            // Because let is inline, this return leaves onViewReady, so no dialog is shown without
            // text.
            if (promoText.isNullOrBlank()) {
                log.w("You have to add text for promoting for ${promoFeature.name} into configuration!")
                return
            }

            showPromoDialog(mailView, promoText, promoFeature)
        }
    }

    fun disablePromo(featureName: String) {
        // The change is persisted asynchronously with apply.
        preferences.edit().putBoolean("need_to_promote_feature_" + featureName, false).apply()
    }

    companion object {
        private val log = Log.getLog(DialogPromoManagerImpl::class.java)
    }
}
