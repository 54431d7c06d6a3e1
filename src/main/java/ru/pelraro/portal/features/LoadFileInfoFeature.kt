package ru.pelraro.portal.features

import ru.pelraro.portal.Features

/**
 * The cloud's file search, offered by builds that carry the cloud module: the files of the user's
 * cloud that match a tag, to be attached to a letter as cloud links.
 */
interface LoadFileInfoFeature : Features.IFeature {

    /**
     * Looks the files up and calls back with them, or with null and the error when the search failed.
     */
    fun loadFileInfo(tag: String, callback: (List<FileInfo>?, Throwable?) -> Unit)

    /**
     * A file of the cloud: its size in bytes, its name, its path in the cloud and the web link that
     * opens it.
     */
    class FileInfo(val size: Long, val name: String, val path: String, private val webLink: String) {
        fun getWebLink(): String = webLink
    }
}
