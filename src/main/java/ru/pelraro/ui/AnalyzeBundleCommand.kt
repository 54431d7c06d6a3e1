/*
 * Measures a saved-state Bundle and reports oversized activity or fragment state to analytics.
 * onExecute picks one path: when hasActivityBundleConsiderableSize is true it measures the whole
 * activity bundle together with every fragment state, and otherwise, when
 * hasFragmentBundleConsiderableSize is true, it measures only the fragment states. Each
 * measurement goes through BundleSize.fromBundle with the config's forbidden-key regexes, and each
 * result is compared against a threshold that may be null. The command runs on the "COMPUTATION"
 * single executor.
 */
package ru.pelraro.ui

import android.content.Context
import android.os.Bundle
import java.util.regex.Pattern

import androidx.fragment.app.FragmentBundle
import androidx.fragment.app.getFragmentsStateList

import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.config.Configuration
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandExecutor
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.utils.BundleSize
import ru.pelraro.utils.getSizeRangeLabel

class AnalyzeBundleCommand(private val context: Context, params: AnalyzeBundleCommand.Params) :
    Command<AnalyzeBundleCommand.Params, Void>(params) {

    /**
     * The else-if means fragment-only analysis runs only when the activity check is false; the
     * activity branch still measures fragments inside sendBundleAnalytics. Returns null in every
     * case.
     */
    override fun onExecute(selector: ExecutorSelector?): Void? {
        if (params.techStat.hasActivityBundleConsiderableSize()) {
            sendBundleAnalytics(params.bundle)
        } else if (params.techStat.hasFragmentBundleConsiderableSize()) {
            // Each fragment may send its own fragment event here; the returned sizes are
            // discarded.
            getFragmentsStateList(params.bundle)
                .forEach { analyzeFragment(it) }
        }
        return null
    }

    override fun selectCodeExecutor(selector: ExecutorSelector): CommandExecutor =
        selector.getSingleCommandExecutor("COMPUTATION")

    private fun sendBundleAnalytics(bundle: Bundle) {
        val bundleSize = BundleSize.fromBundle(bundle, forbiddenKeyPatterns())
        val fragmentsState = getFragmentsStateList(bundle)
            .map { it to analyzeFragment(it) }
        val allFragmentsBundlesSize = fragmentsState
            .sumBy { it.second.totalSize }
        // With no fragments this falls back to the pair ("none", 0).
        val mostHeavyFragmentsBundleSize = fragmentsState
            .maxByOrNull { it.second.totalSize }
            ?.let { it.first.readableName to it.second.totalSize }
            ?: "none" to 0

        // Summed fragment size is compared with the activity's single largest key. For example,
        // fragments of 3000 and 2000 (5000) against a largest key of 4000 report the heaviest
        // fragment; otherwise the activity's own largest key is reported.
        val resultDetectedHeaviestKey = if (allFragmentsBundlesSize > bundleSize.largestSize) {
            mostHeavyFragmentsBundleSize
        } else {
            bundleSize.largestKey to bundleSize.largestSize
        }

        // Sends only when a threshold is set and the activity total plus all fragment totals
        // reaches it; a null threshold sends nothing.
        if (params.techStat.activityBundleConsiderableSize?.let { bundleSize.totalSize + allFragmentsBundlesSize >= it } == true) {
            // The fragment count is clamped, so 120 fragments are reported as 99.
            MailAppDependencies.analytics(context).sendActivityAnalytic(
                params.activityName,
                getSizeRangeLabel(bundleSize.totalSize + allFragmentsBundlesSize),
                resultDetectedHeaviestKey.first,
                getSizeRangeLabel(resultDetectedHeaviestKey.second),
                if (fragmentsState.size < 99) fragmentsState.size else 99,
                mostHeavyFragmentsBundleSize.first,
                getSizeRangeLabel(mostHeavyFragmentsBundleSize.second)
            )
        }
    }

    /**
     * The patterns are recompiled on every call: once for the activity and once per fragment.
     */
    private fun forbiddenKeyPatterns(): List<Pattern> = params.techStat.forbiddenKeys.map { Pattern.compile(it) }

    /**
     * Reports the fragment only when fragmentBundleConsiderableSize is set and reached, and
     * returns the measurement so the caller can sum it.
     */
    private fun analyzeFragment(fragment: FragmentBundle): BundleSize {
        val bundleSize = BundleSize.fromBundle(fragment.bundle, forbiddenKeyPatterns())
        if (params.techStat.fragmentBundleConsiderableSize?.let { bundleSize.totalSize >= it } == true) {
            MailAppDependencies.analytics(context).sendFragmentAnalytic(
                fragment.readableName,
                params.activityName,
                getSizeRangeLabel(bundleSize.totalSize),
                bundleSize.largestKey,
                getSizeRangeLabel(bundleSize.largestSize)
            )
        }
        return bundleSize
    }

    data class Params(val activityName: String, val bundle: Bundle, val techStat: Configuration.TechStatConfig)
}
