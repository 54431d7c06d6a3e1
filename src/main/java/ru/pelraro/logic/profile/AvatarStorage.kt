package ru.pelraro.logic.profile

/**
 * The local side of an avatar change: the temporary file of the picked picture, and the avatar
 * images that the login's image loader keeps.
 */
interface AvatarStorage {

    suspend fun removeTempFile(filePath: String)

    suspend fun clearAvatarInCache(login: String)
}
