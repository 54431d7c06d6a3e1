/*
 * Runs one UploadAvatarCommand against a local HTTP server that answers its three steps: asking
 * for an upload server, uploading the file and saving the photo. It checks that the owner id goes
 * into the first and last steps, that the file's bytes reach the upload, and that the server,
 * photo and hash from the upload reply are passed on to the save call.
 */
package com.vk.auth.api.commands

import android.app.Application
import android.net.Uri
import com.sun.net.httpserver.HttpServer
import com.vk.api.sdk.VKApiConfig
import com.vk.dto.common.id.UserId
import com.vk.superapp.core.api.ApiProvider
import java.io.File
import java.net.InetSocketAddress
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UploadAvatarCommandTest {

    @Test
    fun theAvatarIsUploadedToTheGivenServerAndSavedAsTheOwnersPhoto() {
        // Last request body for each path; each step is hit once in this test.
        val bodies = mutableMapOf<String, String>()
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        val base = "http://127.0.0.1:${server.address.port}"
        server.createContext("/") { exchange ->
            val path = exchange.requestURI.path
            bodies[path] = exchange.requestBody.readBytes().decodeToString()
            // The upload server reply points back at this server's /upload, so the command's
            // upload lands here too; any other path, saveOwnerPhoto included, gets a response of
            // 1.
            val answer = when (path) {
                "/method/photos.getOwnerPhotoUploadServer" -> """{"response":{"upload_url":"$base/upload"}}"""
                "/upload" -> """{"server":"s1","photo":"p1","hash":"h1"}"""
                else -> """{"response":1}"""
            }.toByteArray()
            exchange.sendResponseHeaders(200, answer.size.toLong())
            exchange.responseBody.use { it.write(answer) }
        }
        server.start()
        try {
            val app = RuntimeEnvironment.getApplication()
            // A real file in the cache dir, handed to the command as a file URI string.
            val image = File(app.cacheDir, "avatar.jpg").apply { writeText("JPEG-BYTES") }
            val manager = ApiProvider.Config({ VKApiConfig(app, 1, customApiEndpoint = { "$base/method" }) }).provide()
            manager.setCredentials("tok", null, 0, 0)

            UploadAvatarCommand(UserId(42), Uri.fromFile(image).toString()).execute(manager)

            assertTrue(bodies.getValue("/method/photos.getOwnerPhotoUploadServer").contains("owner_id=42"))
            val upload = bodies.getValue("/upload")
            // The multipart part is named image.jpg, not avatar.jpg, and carries the file's text
            // as written.
            assertTrue(upload.contains("filename=\"image.jpg\"") && upload.contains("JPEG-BYTES"))
            // The body is split without URL decoding, which matches here because none of these
            // values contains encoded characters.
            val save = bodies.getValue("/method/photos.saveOwnerPhoto").split("&").associate {
                it.substringBefore("=") to it.substringAfter("=")
            }
            assertEquals(listOf("42", "s1", "p1", "h1"), listOf("owner_id", "server", "photo", "hash").map { save[it] })
        } finally {
            // Stopped in finally so the server goes down even when an assertion fails.
            server.stop(0)
        }
    }
}
