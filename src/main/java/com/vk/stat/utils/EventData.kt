/*
 * Generated event payload together with the platform it targets.
 */
package com.vk.stat.utils

data class EventData(val data: String, val platform: Platform)
