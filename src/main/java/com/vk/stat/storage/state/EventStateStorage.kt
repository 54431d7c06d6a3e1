/*
 * Contract for saving, restoring and removing event state, keyed by a product flag and by
 * platform.
 */
package com.vk.stat.storage.state

import com.vk.stat.utils.EventState
import com.vk.stat.utils.Platform

interface EventStateStorage {

    fun restoreState(isProduct: Boolean, platforms: List<Platform>): EventState

    fun saveState(state: EventState, isProduct: Boolean, platform: Platform)

    fun removeState(isProduct: Boolean)
}
