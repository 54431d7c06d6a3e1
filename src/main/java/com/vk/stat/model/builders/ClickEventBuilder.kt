/*
 * Builds a click event from a source screen and TypeClick payload using the generic base builder.
 */
package com.vk.stat.model.builders

import com.vk.stat.model.builders.base.BaseProductEventBuilder
import com.vk.stat.scheme.SchemeStat

class ClickEventBuilder(sourceScreen: SchemeStat.EventScreen, payload: SchemeStat.TypeClick) : BaseProductEventBuilder<SchemeStat.TypeClick>(sourceScreen, payload)
