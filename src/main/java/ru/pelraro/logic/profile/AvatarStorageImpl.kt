/*
 * Runs avatar cleanup commands through the shared request arbiter, suspending until each one
 * finishes.
 */
package ru.pelraro.logic.profile

import android.content.Context
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.data.cmd.server.RemoveTempFile
import ru.pelraro.imageloader.ImageLoaderRepository

internal class AvatarStorageImpl(
    private val context: Context,
    private val requestArbiter: RequestArbiter,
    private val imageRepository: ImageLoaderRepository
) : AvatarStorage {

    /**
     * Deletes the temporary file at filePath by running RemoveTempFile through the arbiter.
     */
    override suspend fun removeTempFile(filePath: String) {
        RemoveTempFile(filePath).execute(requestArbiter)
            .await().successOrThrow()
    }

    /**
     * Clears the cache of the image loader held for this login, using the command that loader
     * creates.
     */
    override suspend fun clearAvatarInCache(login: String) {
        imageRepository.getImageLoader(login).createClearCacheCommand(context).execute(requestArbiter)
            .await().successOrThrow()
    }
}
