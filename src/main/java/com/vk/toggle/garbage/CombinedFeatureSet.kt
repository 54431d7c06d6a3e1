/*
 * Presents several feature sets as one: keys concatenates their keys once at construction, and
 * clear and debugNotify forward to each set in the order given.
 */
package com.vk.toggle.garbage

import com.vk.toggle.FeatureManager

/**
 * Combine multiple feature sets into one.
 */
class CombinedFeatureSet(vararg private val featureSets: FeatureSet) : FeatureSet {

    /**
     * Snapshot taken at construction, so later changes to a member set's keys do not show here;
     * duplicate keys stay in this list, while getDefaultFeatures collapses them into one map
     * entry.
     */
    override val keys: List<String> =
        mutableListOf<String>().apply {
            for (it in featureSets) {
                addAll(it.keys)
            }
        }

    override fun clear() {
        for (it in featureSets) {
            it.clear()
        }
    }

    override fun debugNotify() {
        for (it in featureSets) {
            it.debugNotify()
        }
    }

    override fun getDefaultFeatures(): Map<String, FeatureManager.Toggle> {
        return super.getDefaultFeatures()
    }

    override fun getSupportedFeatures(): List<String> {
        return super.getSupportedFeatures()
    }
}
