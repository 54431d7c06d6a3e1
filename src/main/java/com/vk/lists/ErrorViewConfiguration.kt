/*
 * Maps a possibly null throwable to the ApiErrorConfig for an error view.
 */
package com.vk.lists

interface ErrorViewConfiguration {
    fun getConfigFor(throwable: Throwable?): ApiErrorConfig
}
