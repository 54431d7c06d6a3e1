/*
 * Exposes ad settings as getters, including banner count, enabled flag, segment, retry count and
 * three grouped configs for design, tracking and the Mt provider. Each grouped config is an
 * immutable class with hand-written equals, hashCode and toString over every field. Two instances
 * built from the same values therefore compare equal and hash alike, as data classes would.
 */
package ru.pelraro.ads

interface AdConfiguration {
    fun getBannerCount(): Int

    fun isEnabled(): Boolean

    fun getDesignConfig(): DesignConfig

    fun getTrackingConfig(): TrackingConfig

    fun getSegment(): String

    fun getRetryCount(): Int

    fun getMtConfig(): MtConfig


    /**
     * Both thresholds default to 0. Example: TrackingConfig(10, 500) hashes to 31 × 10 + 500 =
     * 810, and two default instances are equal.
     */
    class TrackingConfig(
        val minHeightPercentForTracking: Int = 0,
        val minShownTimeForTracking: Int = 0
    ) {
        /**
         * Any field added to one of these classes must be added to equals, hashCode and toString
         * together. Otherwise configs that differ only in that field would compare equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is TrackingConfig) return false

            if (minHeightPercentForTracking != other.minHeightPercentForTracking) return false
            return minShownTimeForTracking == other.minShownTimeForTracking
        }

        override fun hashCode(): Int {
            var result = minHeightPercentForTracking
            result = 31 * result + minShownTimeForTracking
            return result
        }

        override fun toString(): String {
            return "TrackingConfig(minHeightPercentForTracking=$minHeightPercentForTracking, minShownTimeForTracking=$minShownTimeForTracking)"
        }
    }

    class DesignConfig(
        val showClose: Boolean,
        val useSquareIcon: Boolean,
        val useColoredBg: Boolean,
        val isAdsIconBackgroundEnabled: Boolean,
        val isButtonForMtMultiformatEnabled: Boolean,
        val showDisclaimerDuration: Int,
        val isLabelVisible: Boolean
    ) {
        /**
         * Compares all seven fields in declaration order and returns false at the first
         * difference.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is DesignConfig) return false

            if (showClose != other.showClose) return false
            if (useSquareIcon != other.useSquareIcon) return false
            if (useColoredBg != other.useColoredBg) return false
            if (isAdsIconBackgroundEnabled != other.isAdsIconBackgroundEnabled) return false
            if (isButtonForMtMultiformatEnabled != other.isButtonForMtMultiformatEnabled) return false
            if (showDisclaimerDuration != other.showDisclaimerDuration) return false
            return isLabelVisible == other.isLabelVisible
        }

        /**
         * Booleans count as 1 or 0, each step multiplies by 31, and Int overflow wraps. With every
         * flag false and showDisclaimerDuration 3, the result runs 0, 0, 0, 0, 0, 3, then 93.
         */
        override fun hashCode(): Int {
            var result = if (showClose) 1 else 0
            result = 31 * result + (if (useSquareIcon) 1 else 0)
            result = 31 * result + (if (useColoredBg) 1 else 0)
            result = 31 * result + (if (isAdsIconBackgroundEnabled) 1 else 0)
            result = 31 * result + (if (isButtonForMtMultiformatEnabled) 1 else 0)
            result = 31 * result + showDisclaimerDuration
            result = 31 * result + (if (isLabelVisible) 1 else 0)
            return result
        }

        override fun toString(): String {
            return "DesignConfig(showClose=$showClose, useSquareIcon=$useSquareIcon, useColoredBg=$useColoredBg, " +
                    "isAdsIconBackgroundEnabled=$isAdsIconBackgroundEnabled, " +
                    "isButtonForMtMultiformatEnabled=$isButtonForMtMultiformatEnabled, showDisclaimerDuration=$showDisclaimerDuration, isLabelVisible=$isLabelVisible)"
        }
    }

    class MtConfig(
        val isHandleDataEnabled: Boolean,
        val isPreloadEnabled: Boolean,
        val isCacheEnabled: Boolean,
        val cacheTtl: Int,
        val loadWithVideo: Boolean,
        val preloadWithVideo: Boolean
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is MtConfig) return false

            if (isHandleDataEnabled != other.isHandleDataEnabled) return false
            if (isPreloadEnabled != other.isPreloadEnabled) return false
            if (isCacheEnabled != other.isCacheEnabled) return false
            if (cacheTtl != other.cacheTtl) return false
            if (loadWithVideo != other.loadWithVideo) return false
            return preloadWithVideo == other.preloadWithVideo
        }

        /**
         * Same scheme: with every flag false and cacheTtl 60, the result runs 0, 0, 0, 60, 1860,
         * then 57660.
         */
        override fun hashCode(): Int {
            var result = if (isHandleDataEnabled) 1 else 0
            result = 31 * result + (if (isPreloadEnabled) 1 else 0)
            result = 31 * result + (if (isCacheEnabled) 1 else 0)
            result = 31 * result + cacheTtl
            result = 31 * result + (if (loadWithVideo) 1 else 0)
            result = 31 * result + (if (preloadWithVideo) 1 else 0)
            return result
        }

        override fun toString(): String {
            return "MtConfig(isHandleDataEnabled=$isHandleDataEnabled, isPreloadEnabled=$isPreloadEnabled, " +
                    "isCacheEnabled=$isCacheEnabled, cacheTtl=$cacheTtl, loadWithVideo=$loadWithVideo, preloadWithVideo=$preloadWithVideo)"
        }
    }
}
