/*
 * Checks how widget action DTOs are mapped to web actions. A native-app action keeps its fallback,
 * mapped to a url action. A music internal action keeps its block id and gets the PLAY extra. An
 * internal action with no payload is refused.
 */
package com.vk.superapp.ui.requests

import com.vk.api.generated.superApp.dto.SuperAppUniversalWidgetActionDto
import com.vk.api.generated.superApp.dto.SuperAppUniversalWidgetInternalActionDto
import com.vk.superapp.api.dto.widgets.actions.WebActionOpenNativeApp
import com.vk.superapp.api.dto.widgets.actions.WebActionOpenUrl
import com.vk.superapp.api.dto.widgets.actions.WebActionVkInternal
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class MiscMappersTest {

    @Test
    fun mapWebActionKeepsTheFallbackAndTheMusicExtra() {
        val nativeApp = MiscMappers.mapWebAction(
            SuperAppUniversalWidgetActionDto.SuperAppUniversalWidgetActionOpenNativeAppDto(
                deepLink = "app://x", packageName = "x.example",
                fallbackAction = SuperAppUniversalWidgetActionDto.SuperAppUniversalWidgetActionOpenUrlDto("https://x.example")
            )
        ) as WebActionOpenNativeApp
        // The fallback is mapped as well, so it is read back as a WebActionOpenUrl rather than a
        // DTO.
        assertEquals("https://x.example", (nativeApp.fallbackAction as WebActionOpenUrl).url)

        val music = MiscMappers.mapWebAction(
            SuperAppUniversalWidgetActionDto.SuperAppUniversalWidgetActionVkInternalDto(
                payload = SuperAppUniversalWidgetInternalActionDto.SuperAppUniversalWidgetActionMusicDto(blockId = "b1")
            )
        ) as WebActionVkInternal
        val payload = music.payload as WebActionVkInternal.Payload.Music
        // The DTO gives only blockId, yet the mapped payload has the PLAY extra.
        assertEquals(WebActionVkInternal.Payload.Music.Extra.PLAY, payload.extra)
        assertEquals("b1", payload.blockId)
    }

    @Test
    fun mapWebActionRejectsAnInternalActionWithoutPayload() {
        // runCatching captures the throw so its type can be checked; a missing payload must end in
        // an IllegalArgumentException.
        val failure = runCatching {
            MiscMappers.mapWebAction(SuperAppUniversalWidgetActionDto.SuperAppUniversalWidgetActionVkInternalDto())
        }.exceptionOrNull()
        assertTrue(failure is IllegalArgumentException)
    }
}
