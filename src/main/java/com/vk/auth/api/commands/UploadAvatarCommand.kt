/*
 * Sets a user's avatar in three steps run by onExecute. It fetches an upload URL with
 * photos.getOwnerPhotoUploadServer, posts the file to that URL and parses server, photo and hash
 * from the reply, then passes those values to photos.saveOwnerPhoto. Each step retries on its own:
 * the URL request through getUploadServer, the upload through the retry count given to the HTTP
 * call, and the save through the private execute extension. Extra query parameters go to both API
 * requests, and the last failure of any step is rethrown to the caller.
 */
package com.vk.auth.api.commands

import android.net.Uri
import com.vk.api.sdk.VKApiManager
import com.vk.api.sdk.VKApiProgressListener
import com.vk.api.sdk.VKHttpPostCall
import com.vk.api.sdk.exceptions.VKApiIllegalResponseException
import com.vk.api.sdk.internal.ApiCommand
import com.vk.dto.common.id.UserId
import com.vk.superapp.api.internal.WebApiRequest
import java.util.concurrent.TimeUnit
import org.json.JSONObject

/**
 * Uploads the image at [fileUri] and sets it as the owner photo of [currentUserId].
 */

class UploadAvatarCommand(
    private val currentUserId: UserId,
    private val fileUri: String,
    private val timeout: Long = TimeUnit.SECONDS.toMillis(30),
    private val maxRetryCount: Int = 2,
    private val additionalQueryParams: Map<String, Int>? = null
) : ApiCommand<Unit>() {

    /**
     * Built once and reused on every retry, so its parameters are added a single time.
     */
    private val uploadServerRequest = UploadServerRequest(currentUserId, additionalQueryParams)

    override fun onExecute(manager: VKApiManager) {
        // Starting at 0 with the check attempt < maxRetryCount, the default of 2 allows attempts
        // 0, 1 and 2, so three tries in all.
        val uploadUrl = getUploadServer(manager, 0)
        val uploadResult: UploadResult = uploadPhoto(manager, uploadUrl)
        val request = SaveOwnerPhotoRequest(
            ownerId = currentUserId,
            server = uploadResult.server,
            photo = uploadResult.photo,
            hash = uploadResult.hash,
            additionalQueryParams
        )
        // Starting at 1 with the check attempt <= maxRetryCount, the default of 2 allows attempts
        // 1, 2 and 3, also three tries.
        request.execute(manager, 1)
    }

    private fun WebApiRequest<Unit>.execute(manager: VKApiManager, attempt: Int) {
        try {
            // With one argument this resolves to the request's own execute, while the two-argument
            // call below recurses into this extension.
            this.execute(manager)
        } catch (t: Throwable) {
            if (attempt <= maxRetryCount) {
                execute(manager, attempt + 1)
            } else {
                throw t
            }
        }
    }

    private fun getUploadServer(manager: VKApiManager, attempt: Int): String {
        try {
            return uploadServerRequest.execute(manager)
        } catch (t: Throwable) {
            return if (attempt < maxRetryCount) {
                getUploadServer(manager, attempt + 1)
            } else {
                throw t
            }
        }
    }

    private fun uploadPhoto(manager: VKApiManager, url: String): UploadResult {
        // The timeout is in milliseconds, 30 000 by default, and the file part is always sent with
        // the file name image.jpg whatever fileUri points to.
        val call = VKHttpPostCall.Builder()
            .url(url)
            .args("lang", manager.config.lang)
            .args(
                "photo",
                Uri.parse(fileUri),
                "image.jpg"
            )
            .timeout(timeout)
            .retryCount(maxRetryCount)
            .build()
        // parseUploadResult turns the response body into the result, and its exceptions surface
        // from this call.
        return manager.execute(call, VKApiProgressListener.EMPTY, ::parseUploadResult)
    }

    private fun parseUploadResult(jo: JSONObject): UploadResult {
        try {
            return UploadResult(
                jo.getString(KEY_SERVER_LINK),
                jo.getString(KEY_PHOTO),
                jo.getString(KEY_HASH)
            )
        } catch (e: Exception) {
            // A missing key is reported as an illegal API response rather than as a raw JSON
            // error.
            throw VKApiIllegalResponseException(e)
        }
    }

    private class UploadServerRequest(
        ownerId: UserId,
        additionalQueryParams: Map<String, Int>?
    ) : WebApiRequest<String>("photos.getOwnerPhotoUploadServer") {

        init {
            addParam("owner_id", ownerId)
            additionalQueryParams?.forEach {
                addParam(it.key, it.value)
            }
        }

        override fun parse(responseJson: JSONObject): String {
            // Expects the URL under response.upload_url, and any other shape throws from
            // getJSONObject or getString.
            val response = responseJson.getJSONObject("response")
            return response.getString("upload_url")
        }
    }

    private class SaveOwnerPhotoRequest(
        ownerId: UserId,
        server: String,
        photo: String,
        hash: String,
        additionalQueryParams: Map<String, Int>?
    ) : WebApiRequest<Unit>("photos.saveOwnerPhoto") {
        init {
            addParam("owner_id", ownerId)
            addParam("server", server)
            addParam("photo", photo)
            addParam("hash", hash)

            // Extra parameters are added after the four fixed ones, the same way as for the upload
            // server request.
            additionalQueryParams?.forEach {
                addParam(it.key, it.value)
            }
        }
    }

    private class UploadResult(
        val server: String,
        val photo: String,
        val hash: String
    )

    private companion object {
        private const val KEY_SERVER_LINK = "server"
        private const val KEY_PHOTO = "photo"
        private const val KEY_HASH = "hash"
    }
}
