/*
 * Wraps a platform name string so that each produced event payload can carry it as a typed value.
 */
package com.vk.stat.utils

data class Platform(val value: String)
