/*
 * Turns the callback-based AdConfigProvider into a suspend call: loadConfig switches to the IO
 * dispatcher and suspends until the provider's callback resumes it with a parsed AdConfig or null.
 * The callback decodes the JSON with Moshi and records every failure or parser report in
 * pendingReports. Only after the coroutine resumes does sendPendingReports push those reports to
 * AdAnalyticSender and empty the set. OmicronLoadCallback follows the same parse-and-collect path
 * for the omicron scheme, reaching into the owning source's Moshi instance, cached scheme and
 * report set.
 */
package ru.pelraro.ads.model.source.remote

import com.squareup.moshi.Moshi
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.pelraro.ads.AdAnalyticSender
import ru.pelraro.ads.model.data.AdConfig
import ru.pelraro.ads.model.dto.AdConfigDto
import ru.pelraro.ads.model.dto.omicron.AdOmicronSchemeDto
import ru.pelraro.ads.model.dto.omicron.AdRbSchemeDto
import ru.pelraro.ads.model.dto.omicron.OmicronParser
import ru.pelraro.ads.model.dto.toAdConfig
import ru.pelraro.ads.model.error.AdError
import ru.pelraro.ads.model.error.NoBannersException
import ru.pelraro.ads.model.error.Reportable
import ru.pelraro.ads.model.error.WrongFormatException
import ru.pelraro.util.log.Logger

class AdRemoteSource(
    private val adProvider: AdConfigProvider,
    private val moshi: Moshi,
    private val adAnalyticSender: AdAnalyticSender,
    private val omicronScheme: String,
    private val logger: Logger
) {
    /**
     * Handed to OmicronParser.parse together with each newly decoded omicron response.
     */
    private var cachedOmicronScheme: AdOmicronSchemeDto? = null
    /**
     * Shared by both callbacks and emptied only by sendPendingReports; as a hash set, equal
     * reports added during one load collapse into one entry.
     */
    private val pendingReports = hashSetOf<Reportable>()

    /**
     * Returns null when the provider fails, the body is empty, parsing throws, or conversion
     * yields nothing; reports gathered during the load are sent in every case.
     */
    suspend fun loadConfig(excludeBanners: List<Long>): AdConfig? {
        return withContext(Dispatchers.IO) {
            // Suspends until a callback resumes the continuation; the callback must resume exactly
            // once, since a second resume throws.
            val adConfig: AdConfig? = suspendCoroutine { continuation ->
                loadConfigWithCallback(continuation, excludeBanners)
            }
            // Runs after the resume, so reports the callback added are flushed within this same
            // call.
            sendPendingReports()
            adConfig
        }
    }

    private fun loadConfigWithCallback(continuation: Continuation<AdConfig?>, excludeBanners: List<Long>) {
        val callback = object : AdConfigProvider.OnAdLoadedCallback {
            override fun onAdLoaded(json: String) {
                // Stays null unless parsing reaches the assignment, so any exception leaves the
                // result null.
                var config: AdConfig? = null
                try {
                    // An empty body is recorded as EmptyJson, the same as a provider failure, and
                    // produces no config.
                    if (json.isEmpty()) {
                        pendingReports.add(AdError.EmptyJson)
                    } else {
                        val scheme = moshi.adapter(AdConfigDto::class.java).fromJson(json)
                        // toAdConfig returns both the config and non-fatal reports; a null adapter
                        // result skips both.
                        val r = scheme?.toAdConfig()
                        if (r != null) {
                            config = r.config
                            pendingReports.addAll(r.reports)
                        }
                    }
                } catch (e: NoBannersException) {
                    pendingReports.add(AdError.NoBanners(e))
                } catch (e: WrongFormatException) {
                    pendingReports.add(AdError.WrongFormat(e))
                } catch (e: Exception) {
                    pendingReports.add(AdError.InvalidJson(e))
                } finally {
                    logger.debug("config loaded $config")
                    config?.let { cnf ->
                        adAnalyticSender.configReceived(cnf)
                    }
                    // Sits in finally so the continuation is resumed on every path and the
                    // suspended loadConfig never waits forever on a parse failure.
                    continuation.resume(config)
                }
            }

            override fun onError() {
                logger.debug("provider loading error")
                // A provider failure is reported the same way as an empty body.
                pendingReports.add(AdError.EmptyJson)
                continuation.resume(null)
            }
        }
        logger.debug("config loading started")
        // Reported before the provider call, so the request is counted even when loading fails.
        adAnalyticSender.reportJsonRequest()
        adProvider.loadConfig(callback, excludeBanners)
    }

    private fun sendPendingReports() {
        // Each report sends itself through the analytics sender; clearing afterwards stops the
        // next load from resending them.
        pendingReports.forEach { it.report(adAnalyticSender) }
        pendingReports.clear()
    }

    // Parses an omicron scheme response and collects its reports in the owning source.
    private class OmicronLoadCallback(
        private val source: AdRemoteSource,
        private val continuation: Continuation<AdConfig?>
    ) : AdConfigProvider.OnAdLoadedCallback {
        /**
         * Decodes AdRbSchemeDto and parses it with OmicronParser against the cached scheme; unlike
         * the inline callback, it neither logs nor calls configReceived.
         */
        override fun onAdLoaded(json: String) {
            var config: AdConfig? = null
            try {
                if (json.isEmpty()) {
                    source.pendingReports.add(AdError.EmptyJson)
                } else {
                    val scheme = source.moshi.adapter(AdRbSchemeDto::class.java).fromJson(json)
                    val r = OmicronParser.parse(scheme, source.cachedOmicronScheme)
                    if (r != null) {
                        config = r.config
                        source.pendingReports.addAll(r.reports)
                    }
                }
            } catch (e: NoBannersException) {
                source.pendingReports.add(AdError.NoBanners(e))
            } catch (e: WrongFormatException) {
                source.pendingReports.add(AdError.WrongFormat(e))
            } catch (e: Exception) {
                source.pendingReports.add(AdError.InvalidJson(e))
            } finally {
                continuation.resume(config)
            }
        }

        /**
         * Resumes with null without adding an EmptyJson report, unlike the inline callback's
         * onError.
         */
        override fun onError() {
            continuation.resume(null)
        }
    }

    companion object
}
