/*
 * Keeps the updatedVersion flag for app-start performance event builders.
 */
package com.vk.stat.model.builders.performance

import com.vk.stat.model.builders.base.DevNullEventBuilder

abstract class BaseAppStartPerformanceEventBuilder(protected val updatedVersion: Boolean) :
    DevNullEventBuilder()
